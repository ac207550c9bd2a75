/*
 * Lists the signed-in user's own reviews, fetched from the API. Tapping a row opens the reviewed
 * product, and a delete button removes the review after a confirmation dialog. onCreate sets up
 * the toolbar and a RecyclerView whose adapter shares the activity's mutable items list, then
 * calls load. load refills that list on the UI thread and refreshes the view. The adapter only
 * holds callbacks, so a deletion goes back through confirmDelete, which calls load again on
 * success so the list is fetched fresh from the server.
 */
package de.misavex.app.ui.account

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import coil.Coil
import coil.request.ImageRequest

import com.google.android.material.button.MaterialButton

import de.misavex.app.R
import de.misavex.app.api.ApiClient
import de.misavex.app.data.SessionStore
import de.misavex.app.ui.shop.ProductDetailActivity

import org.json.JSONObject

class MyReviewsActivity : AppCompatActivity() {

    private lateinit var session: SessionStore
    /**
     * The adapter is given this same list object, so clearing and refilling it here and then
     * calling notifyDataSetChanged is how the RecyclerView sees new data.
     */
    private val items = mutableListOf<JSONObject>()
    private lateinit var adapter: ReviewAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_reviews)
        session = SessionStore(this)

        val tb = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(tb)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        tb.setNavigationOnClickListener { finish() }

        // Method references hand the row actions to the adapter without giving it a reference to
        // the activity.
        adapter = ReviewAdapter(items, ::openProduct, ::confirmDelete)
        findViewById<RecyclerView>(R.id.myReviewsList).apply {
            layoutManager = LinearLayoutManager(this@MyReviewsActivity)
            adapter = this@MyReviewsActivity.adapter
        }
        load()
    }

    private fun load() {
        // Without a stored token the screen closes instead of sending a request; return finish()
        // compiles because finish returns Unit.
        val token = session.authToken ?: return finish()
        findViewById<ProgressBar>(R.id.myReviewsProgress).visibility = android.view.View.VISIBLE
        ApiClient.myReviews(token) { res ->
            runOnUiThread {
                findViewById<ProgressBar>(R.id.myReviewsProgress).visibility = android.view.View.GONE
                // The list is cleared before res.ok is checked, so a failed request leaves it
                // empty and shows the empty-state text instead of stale rows.
                items.clear()
                if (res.ok) res.data?.optJSONArray("reviews")?.let { a ->
                    for (i in 0 until a.length()) a.optJSONObject(i)?.let { items.add(it) }
                }
                adapter.notifyDataSetChanged()
                findViewById<TextView>(R.id.myReviewsEmpty).visibility =
                    if (items.isEmpty()) android.view.View.VISIBLE else android.view.View.GONE
            }
        }
    }

    private fun openProduct(r: JSONObject) {
        val i = Intent(this, ProductDetailActivity::class.java)
        // optInt yields 0 if the review has no product_id.
        i.putExtra("product_id", r.optInt("product_id"))
        startActivity(i)
    }

    private fun confirmDelete(r: JSONObject) {
        // Without a token the delete tap does nothing and no dialog appears.
        val token = session.authToken ?: return
        AlertDialog.Builder(this)
            .setTitle("Bewertung löschen?")
            .setMessage("Möchtest du deine Bewertung für '${r.optString("product_title")}' wirklich löschen?")
            .setPositiveButton("Ja, löschen") { _, _ ->
                ApiClient.myReviewDelete(token, r.optInt("id")) { res ->
                    runOnUiThread {
                        // A server-supplied message is preferred; only when it is null does the
                        // toast fall back to a generic success or error word.
                        Toast.makeText(this, res.message ?: if (res.ok) "OK" else "Fehler", Toast.LENGTH_SHORT).show()
                        // The list is reloaded only on success, so a failed delete leaves the
                        // current rows untouched.
                        if (res.ok) load()
                    }
                }
            }
            .setNegativeButton("Abbrechen", null)
            .show()
    }

    /**
     * Binds each review JSONObject to an item_my_review row and reads every field with opt*
     * getters, so a missing key gives an empty string, 0 or false rather than an exception.
     */
    class ReviewAdapter(
        private val items: List<JSONObject>,
        private val onClick: (JSONObject) -> Unit,
        private val onDelete: (JSONObject) -> Unit
    ) : RecyclerView.Adapter<ReviewAdapter.VH>() {
        class VH(v: android.view.View) : RecyclerView.ViewHolder(v) {
            val image: ImageView = v.findViewById(R.id.itemReviewImage)
            val productTitle: TextView = v.findViewById(R.id.itemReviewProductTitle)
            val stars: TextView = v.findViewById(R.id.itemReviewStars)
            val title: TextView = v.findViewById(R.id.itemReviewTitle)
            val body: TextView = v.findViewById(R.id.itemReviewBody)
            val date: TextView = v.findViewById(R.id.itemReviewDate)
            val verified: TextView = v.findViewById(R.id.itemReviewVerified)
            val btnDelete: MaterialButton = v.findViewById(R.id.itemReviewDelete)
        }
        override fun onCreateViewHolder(parent: ViewGroup, vt: Int): VH =
            VH(LayoutInflater.from(parent.context).inflate(R.layout.item_my_review, parent, false))
        override fun onBindViewHolder(holder: VH, position: Int) {
            val r = items[position]
            holder.productTitle.text = r.optString("product_title")
            val rating = r.optInt("rating")
            // A rating of 3 gives three filled stars followed by two empty ones, five symbols in
            // all.
            holder.stars.text = "★".repeat(rating) + "☆".repeat(5 - rating)
            // A blank title hides its view so an empty line takes no space; the body line below
            // follows the same rule.
            holder.title.text = r.optString("title"); holder.title.visibility = if (r.optString("title").isBlank()) android.view.View.GONE else android.view.View.VISIBLE
            holder.body.text = r.optString("body"); holder.body.visibility = if (r.optString("body").isBlank()) android.view.View.GONE else android.view.View.VISIBLE
            // Keeps at most the first 10 characters of created_at; a shorter string is shown
            // whole.
            holder.date.text = r.optString("created_at").substring(0, minOf(10, r.optString("created_at").length))
            holder.verified.visibility = if (r.optBoolean("verified_purchase")) android.view.View.VISIBLE else android.view.View.GONE
            val path = r.optString("product_image_url")
            // Relative image paths are resolved against the shop host
            val url = if (path.startsWith("http")) path else "https://shop.example$path"
            val loader = Coil.imageLoader(holder.image.context)
            val request = ImageRequest.Builder(holder.image.context)
                .data(url)
                .target(holder.image)
                .placeholder(R.color.aob_chip_bg)
                .build()
            loader.enqueue(request)
            // Listeners are set again on every bind so a recycled holder acts on the row object it
            // currently shows.
            holder.btnDelete.setOnClickListener { onDelete(r) }
            holder.itemView.setOnClickListener { onClick(r) }
        }
        override fun getItemCount() = items.size
    }
}
