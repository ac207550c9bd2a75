/*
 * Builds a loyalty summary from a JSON object, turning each history object into a LoyaltyEntry and
 * filling absent fields with defaults. tierColorRes maps the tier name to a color resource.
 */
package de.misavex.app.data.models

import de.misavex.app.R
import org.json.JSONObject

data class LoyaltyInfo(
    val points    : Int,
    val tier      : String,
    val nextTierAt: Int,
    val history   : List<LoyaltyEntry>
) {
    /**
     * Matching ignores case; gold and platinum share one color, and any other name, even an empty
     * one, falls back to aob_gold.
     */
    val tierColorRes get() = when (tier.lowercase()) {
        "gold"     -> R.color.aob_gold_dark
        "silver"   -> R.color.aob_muted
        "platinum" -> R.color.aob_gold_dark
        else       -> R.color.aob_gold        // Bronze
    }

    companion object {
        fun fromJson(j: JSONObject): LoyaltyInfo {
            val arr = j.optJSONArray("history") ?: org.json.JSONArray()
            val list = (0 until arr.length()).mapNotNull { i ->
                val e = arr.optJSONObject(i) ?: return@mapNotNull null
                LoyaltyEntry(
                    date   = e.optString("date", e.optString("created_at", "")),
                    delta  = e.optInt("delta", e.optInt("points", 0)),
                    reason = e.optString("reason", e.optString("description", ""))
                )
            }
            return LoyaltyInfo(
                points     = j.optInt("points", 0),
                tier       = j.optString("tier", "Bronze"),
                nextTierAt = j.optInt("next_tier_at", 0),
                history    = list
            )
        }
    }
}
