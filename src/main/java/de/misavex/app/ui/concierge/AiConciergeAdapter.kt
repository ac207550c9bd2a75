/*
 * Holds an append-only list of chat messages and renders each one as a user or bot bubble in a
 * RecyclerView. Callers add messages through append, which tells the adapter about the single new
 * row. onBindViewHolder then styles that row by sender. It also shows a link button when the
 * message carries both a label and a URL, and a tap on that button hands the URL to the onCta
 * callback.
 */
package de.misavex.app.ui.concierge

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton

import de.misavex.app.R

/**
 * onCta receives the message's ctaUrl, never its label.
 */
class AiConciergeAdapter(
    private val onCta: (String) -> Unit,
) : RecyclerView.Adapter<AiConciergeAdapter.Vh>() {

    /**
     * fromUser picks the bubble style; the two CTA fields only take effect when both are
     * non-blank.
     */
    data class Msg(
        val fromUser: Boolean,
        val text: String,
        val ctaLabel: String? = null,
        val ctaUrl: String? = null,
    )

    private val items = mutableListOf<Msg>()

    fun append(m: Msg) {
        items += m
        /**
         * The new message is always the last index, e.g. appending to three items makes the size
         * four and inserts row 3.
         */
        notifyItemInserted(items.size - 1)
    }

    inner class Vh(val root: View) : RecyclerView.ViewHolder(root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Vh {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_ai_chat_message, parent, false)
        return Vh(v)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Vh, position: Int) {
        val m = items[position]
        val ctx = holder.root.context
        val botAvatar = holder.root.findViewById<TextView>(R.id.botAvatar)
        val spacerUser = holder.root.findViewById<View>(R.id.spacerUser)
        val spacerBot = holder.root.findViewById<View>(R.id.spacerBot)
        val bubbleCard = holder.root.findViewById<FrameLayout>(R.id.bubbleCard)
        val bubbleText = holder.root.findViewById<TextView>(R.id.bubbleText)
        val ctaButton = holder.root.findViewById<MaterialButton>(R.id.ctaButton)

        bubbleText.text = m.text
        // Both branches set every visibility, background and text color because holders are
        // recycled between user and bot rows.
        if (m.fromUser) {
            botAvatar.visibility = View.GONE
            spacerUser.visibility = View.VISIBLE
            spacerBot.visibility = View.GONE
            bubbleCard.setBackgroundResource(R.drawable.bg_chat_bubble_user)
            bubbleText.setTextColor(Color.WHITE)
        } else {
            botAvatar.visibility = View.VISIBLE
            spacerUser.visibility = View.GONE
            spacerBot.visibility = View.VISIBLE
            bubbleCard.setBackgroundResource(R.drawable.bg_chat_bubble_bot)
            bubbleText.setTextColor(ContextCompat.getColor(ctx, R.color.aob_text))
        }

        val label = m.ctaLabel
        val url = m.ctaUrl
        if (label.isNullOrBlank() || url.isNullOrBlank()) {
            ctaButton.visibility = View.GONE
            // Clearing the listener keeps a recycled holder from sending the previous message's
            // URL.
            ctaButton.setOnClickListener(null)
        } else {
            ctaButton.text = "$label →"
            ctaButton.visibility = View.VISIBLE
            ctaButton.setOnClickListener { onCta(url) }
        }

        // The animation starts on every bind, so rows scrolled back into view animate again.
        val anim = AnimationUtils.loadAnimation(ctx, R.anim.fade_slide_up)
        holder.root.startAnimation(anim)
    }
}
