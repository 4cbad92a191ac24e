/*
 * Resolves the dynamic link in a launch intent through Firebase. get returns a new LinkReceiver,
 * request wraps the intent, and subscribe calls back only when the lookup succeeds, passing null
 * when the result holds no link data.
 */
package links

import android.content.Intent
import android.net.Uri
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks

/** An event link that opened the app. */
class LinkData(val link: Uri?)

/** Reads the event link, if any, that a launch intent carries. */
class LinkReceiver private constructor() {
  fun request(intent: Intent) = Request(intent)

  class Request(private val intent: Intent) {
    fun subscribe(onLink: (LinkData?) -> Unit) {
      FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
          .addOnSuccessListener { onLink(it?.let { data -> LinkData(data.link) }) }
    }
  }

  companion object {
    @JvmStatic fun get() = LinkReceiver()
  }
}
