/*
 * Top-level functions that hand every call unchanged to the DataBindingHelper method of the same
 * name, so callers can drop the object prefix. The JvmName fixes the class name Java code sees for
 * them.
 */
@file:JvmName("DataBindingHelperKt")

package de.misavex.app.ui.base

import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * Top-Level-Kurzformen der [DataBindingHelper]-Setter, damit Aufrufe wie
 * `safeSetText(b?.tvTitle, ...)` lesbar bleiben — ist die View null, wird nur
 * geloggt (kein Crash).
 */
fun safeSetText(textView: TextView?, text: CharSequence?, label: String = "TextView") =
    DataBindingHelper.safeSetText(textView, text, label)

/**
 * Overload picked when the second argument is an Int, so a string resource id is looked up rather
 * than shown as a number.
 */
fun safeSetText(textView: TextView?, resId: Int, label: String = "TextView") =
    DataBindingHelper.safeSetText(textView, resId, label)

fun safeSetImageResource(imageView: ImageView?, resId: Int, label: String = "ImageView") =
    DataBindingHelper.safeSetImageResource(imageView, resId, label)

fun safeSetVisibility(view: View?, visibility: Int, label: String = "View") =
    DataBindingHelper.safeSetVisibility(view, visibility, label)

/**
 * Exceptions thrown inside the listener are reported and not rethrown.
 */
fun safeOnClick(view: View?, label: String = "View", listener: (View) -> Unit) =
    DataBindingHelper.safeOnClick(view, label, listener)
