/*
 * Hosts a bottom tab bar that swaps fragments into one frame, and links Google sign-in to Drive
 * app-data backup. onCreate injects dependencies, builds one tab per menu item, restores the
 * selected tab and consumed-intent flag, then calls showTab, which fades the frame out, replaces
 * the fragment and fades it back in after the commit. onResume calls signInIfNeeded, and a
 * successful sign-in reaches onSignedIn, which gives a Drive client to the injected storage and
 * calls startBackupIfNeeded. savedState holds the restored bundle only while onCreate runs and is
 * cleared at its end, so later showTab calls animate whenever the frame is visible.
 */
package com.solvino.hurry.ui.events

import app.widget.di.ActivityModule
import android.animation.Animator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

import butterknife.BindView

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.android.gms.maps.MapView
import com.google.android.gms.tasks.Task
import com.google.android.material.tabs.TabLayout
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.http.HttpTransport
import com.google.api.client.json.JsonFactory
import com.google.api.services.drive.Drive
import com.solvino.hurry.R
import com.solvino.hurry.model.entity.Event
import com.solvino.hurry.ui.discover.explore.DiscoverFragment
import com.solvino.hurry.ui.views.LogoView
import com.solvino.hurry.utils.App

import app.events.LocationUtils

import app.events.ui.AppPreferences.INSTANCE as AppPreferences
import app.events.ui.BottomSheetBuilder
import app.events.ui.DeviceUtils
import app.events.ui.dpToPx

import animation.EaseInterpolator

import base.BaseFragment

import settings.SettingsFragment

import app.drive.AppStorage
import app.drive.DriveAppDataStorage
import app.drive.SyncManager

import java.util.concurrent.TimeUnit

import javax.inject.Inject

class EventsActivity : LocationUtils.PermissionActivity() {

  /**
   * Request code for the interactive sign-in intent, matched again in onActivityResult.
   */
  private val RC_SIGN_IN = 2001
  // Time of the last backup attempt
  private var lastBackupTime = 0L
  /**
   * shouldBackup returns true once more than 15 minutes (900000 ms) have passed since
   * lastBackupTime.
   */
  private val backupIntervalMinutes = 15L

  /**
   * Distance the frame slides down while fading out in showTab.
   */
  private val hiddenOffset = dpToPx(48)
  /**
   * While non-null, createFragmentForTab copies it into new EventsFragment arguments and showTab
   * skips its animation.
   */
  private var savedState: Bundle? = null
  /**
   * Set once the launch intent's extras reach a fragment; it is saved and restored so recreation
   * does not deliver them again.
   */
  private var consumedIntent = false

  /**
   * Receives the Drive client in onSignedIn; onResume checks isConnected before it starts a
   * backup.
   */
  @Inject lateinit var sync: AppStorage
  @Inject lateinit var syncManager: SyncManager
  /**
   * Used with jsonFactory only to build the Drive client in onSignedIn.
   */
  @Inject lateinit var httpTransport: HttpTransport
  @Inject lateinit var jsonFactory: JsonFactory

  @BindView(R.id.container) lateinit var container: RelativeLayout
  @BindView(R.id.frameLayout) lateinit var frameLayout: FrameLayout
  @BindView(R.id.introAnimation) lateinit var introAnimation: LogoView
  @BindView(R.id.map) lateinit var mapView: MapView
  @BindView(R.id.bottomBar) lateinit var tabLayout: TabLayout

  /**
   * Length in ms of each fade-out and fade-in in showTab.
   */
  private val animationDuration = 300.toLong()
  
  /**
   * Pads the container by the top inset and grows the tab bar by the bottom inset, which becomes
   * its bottom padding so the tabs sit above the navigation bar. At a density of 2 with a 48 px
   * bottom inset, the bar is 120 + 48 = 168 px high. An inset over 24 dp gets a tinted navigation
   * bar, and a smaller one a transparent bar.
   */
  @Suppress("DEPRECATION")
  private fun applyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
    container.setPadding(0, insets.systemWindowInsetTop, 0, 0)
    tabLayout.layoutParams.height = dpToPx(60).toInt() + insets.systemWindowInsetBottom
    // Reassigning layoutParams requests a new layout; changing the height field alone does not.
    tabLayout.layoutParams = tabLayout.layoutParams
    tabLayout.setPadding(0, 0, 0, insets.systemWindowInsetBottom)

    if (insets.systemWindowInsetBottom > dpToPx(24)) {
      window.navigationBarColor = 0x50000000
    } else {
      window.navigationBarColor = Color.TRANSPARENT
    }

    // Consuming the insets keeps child views from padding for the same bars again.
    return insets.consumeSystemWindowInsets()
  }

  /**
   * Both are set whenever createFragmentForTab runs; currentFragment is also the target for
   * results, back presses and saveState.
   */
  private var eventsFragment: EventsFragment? = null
  private var currentFragment: Fragment? = null

  // we need a boolean to say if we have played it or not
  private var introPlayed = false

  /**
   * The frame fades in at most once per activity instance. It waits 1200 ms unless removeDelay is
   * true, then fades to full alpha over 1000 ms. onCreate sets introPlayed when it restores onto
   * tab 1 or 3, so a later call does nothing.
   */
  fun fadeInFrame(removeDelay: Boolean) {

    if (!introPlayed) {
      introPlayed = true
      frameLayout
          .animate()
          .alpha(1f)
          .setStartDelay(if (removeDelay) 0L else 1200L)
          .setDuration(1000)
          .setInterpolator(EaseInterpolator())
          .setListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
              // The listener can fire after the view state is gone, so it checks that the lateinit
              // field is set first.
              if (!this@EventsActivity::frameLayout.isInitialized) return
              frameLayout.alpha = 1f
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) {}
          }).start()
    }
  }

  /**
   * The same options, email plus the Drive app-data scope, serve silent sign-in, the interactive
   * intent and sign-out.
   */
  private fun createSignInClient(): GoogleSignInClient {
    return GoogleSignIn.getClient(this, GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestEmail()
        .requestScopes(Scope(DriveAppDataStorage.APP_DATA_SCOPE))
        .build())
  }

  /**
   * Each call builds a new instance. Position 1 is DiscoverFragment and 3 is SettingsFragment. Any
   * other position gives an EventsFragment, in history mode when the position is 2. Restored state
   * is added after buildArguments, so its keys override the defaults.
   */
  private fun createFragmentForTab(position: Int, showHeadsUp: Boolean): Fragment {
    return when (position) {
      1 -> DiscoverFragment()
      3 -> SettingsFragment()

      else -> EventsFragment().apply fragment@{
        eventsFragment = this@fragment
        Bundle().apply {
          putAll(EventsFragment.buildArguments(position == 2, showHeadsUp))
          savedState?.let { putAll(it) }
          arguments = this
        }
      }
    }
  }

  /**
   * Only success is handled; failure is handled in signInIfNeeded, which opens the interactive
   * sign-in.
   */
  private fun handleSignInTask(signInTask: Task<GoogleSignInAccount>) {
    signInTask.addOnSuccessListener { onSignedIn(it) }
  }

  // Opens the credits page
  fun credits(view: View) {
    view.context.startActivity(Intent("android.intent.action.VIEW")
        .setData(Uri.parse("https://forum.example/memberlist.php?mode=viewprofile&u=100000")))
  }

  /**
   * When the frame is visible and no state is being restored, it waits 200 ms and fades and slides
   * the frame out over 300 ms. When that ends it replaces the fragment, and after the commit it
   * fades the frame back in. Otherwise it replaces the fragment at once, for example on a fresh
   * launch where the frame still has zero alpha.
   */
  fun showTab(position: Int, showHeadsUp: Boolean = true) {
    currentFragment = createFragmentForTab(position, showHeadsUp)

    // Hand the launch intent's extras to the first fragment only
    if (intent.extras != null && !consumedIntent) {
      // The extras are added after the fragment's own arguments, so keys such as "history" from
      // the intent win.
      currentFragment?.arguments?.putAll(intent.extras)
      intent?.extras?.clear()
      consumedIntent = true
    }

    if (frameLayout.alpha > 0f && savedState == null) {
      // Drops the listener of an earlier fade, so its end callback cannot commit another replace
      // once this fade starts.
      frameLayout.animate().setListener(null)
      frameLayout.clearAnimation()
      frameLayout.animate()
          .translationY(hiddenOffset)
          .alpha(0f)
          .setDuration(animationDuration)
          .setStartDelay(200)
          .setInterpolator(EaseInterpolator())
          .setListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}

            // currentFragment is read when the fade ends, so after quick tab switches the latest
            // fragment is the one committed.
            override fun onAnimationEnd(animation: Animator) {
              (currentFragment as? EventsFragment)?.updateAddButton(position == 2)
              (currentFragment as? EventsFragment)?.scrollToTop()
              supportFragmentManager.beginTransaction()
                  .replace(R.id.frameLayout, currentFragment!!)
                  .runOnCommit {
                    // ViewPropertyAnimator keeps its listener across animate() calls, so it is
                    // cleared to stop the fade-in from rerunning this replace.
                    frameLayout.animate().setListener(null)
                    frameLayout.animate()
                        .translationY(0f)
                        .alpha(1f)
                        .setStartDelay(200)
                        .setDuration(animationDuration)
                        .setInterpolator(EaseInterpolator())
                        .start()
                  }
                  .commit()
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) {}
          }).start()
    } else {
      // This path has no animation: the frame is hidden, or state is being restored.
      supportFragmentManager.beginTransaction()
          .replace(R.id.frameLayout, currentFragment!!)
          .commit()
    }
  }

  /**
   * Selecting the same position again builds a fresh fragment for it.
   */
  fun reloadCurrentTab() {
    showTab(tabLayout.selectedTabPosition)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    // Every result goes to the current fragment first; only a successful sign-in result goes
    // further.
    currentFragment?.onActivityResult(requestCode, resultCode, data)
    // A cancelled sign-in leaves signInClient set, so signInIfNeeded does not try again until
    // signOut clears it.
    if (resultCode == Activity.RESULT_OK && requestCode == RC_SIGN_IN) {
      val result = GoogleSignIn.getSignedInAccountFromIntent(data)
      handleSignInTask(result)
    }

  }

  // Apply the correct styles to the tab.
  fun updateTabStyle(tab: TabLayout.Tab, selected: Boolean) {
    val title = tab.customView?.findViewById<TextView>(R.id.title)
    val icon = tab.customView?.findViewById<ImageView>(R.id.icon)
    val iconColor = if (selected) resources.getColor(R.color.red) else resources.getColor(R.color.bottom_bar_unselected)
    val textColor = if (selected) resources.getColor(R.color.bottom_bar_selected) else resources.getColor(R.color.bottom_bar_unselected)
    // Unselected tabs shrink to 90% over 150 ms; the selected tab returns to full size.
    val scale = if (selected) 1f else 0.9f
    title?.setTextColor(textColor)
    icon?.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN)
    icon!!.animate().scaleX(scale).scaleY(scale).setDuration(150).start()
    title!!.animate().scaleX(scale).scaleY(scale).setDuration(150).start()
    // The cast relies on onCreate setting each icon to an AnimatedVectorDrawableCompat.
    if (selected) {
      (icon.drawable as AnimatedVectorDrawableCompat).start()
    }
  }

  /**
   * Creates a client when none exists so sign-out can run, then clears it so the next
   * signInIfNeeded starts a fresh sign-in.
   */
  fun signOut() {
    signInClient = signInClient ?: createSignInClient()
    signInClient?.signOut()?.addOnCompleteListener { }
    signInClient = null
  }

  /**
   * Builds an OAuth2 credential for the app-data scope and binds it to the signed-in account. It
   * builds a Drive client at DriveAppDataStorage.rootUrl, gives it to the storage, then checks
   * whether a backup is due.
   */
  private fun onSignedIn(account: GoogleSignInAccount) {
    // Use the authenticated account to sign in to the Drive service.
    val credential = GoogleAccountCredential.usingOAuth2(this,
        listOf(DriveAppDataStorage.APP_DATA_SCOPE))
    credential.selectedAccount = account.account
    val googleDriveService = Drive.Builder(
        httpTransport, jsonFactory, credential)
        .setRootUrl(DriveAppDataStorage.rootUrl).build()
    sync.setDrive(googleDriveService)
    startBackupIfNeeded(sync)
  }

  /**
   * Stays non-null after a sign-in attempt and keeps signInIfNeeded from starting another.
   */
  private var signInClient: GoogleSignInClient? = null

  /**
   * Runs only when the sync preference is on. It tries silent sign-in first and falls back to the
   * interactive intent when that fails. The completion listener also passes a failed task to
   * handleSignInTask, which reacts only to success.
   */
  fun signInIfNeeded() {
    if (signInClient != null) return
    if (AppPreferences.getBooleanPref(this, AppPreferences.sync)) {
      signInClient = createSignInClient()
      signInClient?.silentSignIn()
          ?.addOnCompleteListener(this) { task ->
            handleSignInTask(task)
          }
          ?.addOnFailureListener {
            startActivityForResult(signInClient?.signInIntent, RC_SIGN_IN)
          }
    }
  }

  /**
   * A BaseFragment returns true when it has used the press; any other fragment gets the default
   * behaviour.
   */
  override fun onBackPressed() {
    // Let fragment deal with it first
    val handled = (currentFragment as? BaseFragment)?.onBackPressed() ?: false
    if (!handled) {
      super.onBackPressed()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Injection must come first, because the sync and Drive fields are used from onResume and
    // sign-in onward.
    App.appComponent.newFragmentComponentBuilder().module(ActivityModule(this)).build().inject(this)

    // Make sure the app was installed from the store
    if(DeviceUtils.isInstalledFromStore(this).not()) {
      // Includes the installer package name in the message, then finishes and returns before any
      // view is set up.
      Toast.makeText(this, "This app has been modified. Please " +
          "reinstall it from the Play Store. ${packageManager.getInstallerPackageName(packageName)}",
          Toast.LENGTH_SHORT).show()
      finish()
      return
    }

    // The theme has to be set before setContentView inflates the layout.
    setTheme(R.style.AppTheme)

    if (savedInstanceState != null) {
      savedState = savedInstanceState
      // Restoring this flag stops launch extras from reaching a fragment again after recreation.
      consumedIntent = savedInstanceState.getBoolean("consumedIntent", false)
    }

    setContentView(R.layout.activity_events)

    // Hide the content until it fades in, unless state is being restored
    if (savedState == null) {
      // A hidden frame sends the first showTab down the immediate path, and fadeInFrame reveals it
      // later.
      frameLayout.alpha = 0f
    }

    // createArgs sets "history" for events whose next time has passed; such a launch opens tab 2.
    val showHeadsUp = intent.getBooleanExtra("history", false)

    // Draw behind the system bars
    container.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
    // applyWindowInsets runs on every inset change; requestApplyInsets asks for the first pass
    // now.
    container.setOnApplyWindowInsetsListener { view, insets -> applyWindowInsets(view, insets) }
    container.requestApplyInsets()

    // once the intro animation has played
    introAnimation.callback = callback@{
      // Also invoked directly on restore, which skips the intro.
      if (!::frameLayout.isInitialized) return@callback
      introAnimation.visibility = View.GONE

      // Slide the tab bar in
      tabLayout.visibility = View.VISIBLE
      // Starting one bar-height below its place makes the bar slide up into view.
      tabLayout.translationY = tabLayout.height.toFloat()
      tabLayout.animate()
          .translationY(0f)
          .setDuration(150)
          .setInterpolator(EaseInterpolator())
          .start()
    }

    // The PopupMenu only provides a Menu to inflate into. Each item becomes a tab, with icons
    // chosen by position and any position past 2 showing the settings icon.
    val menu = PopupMenu(this, null).menu
    menuInflater.inflate(R.menu.events, menu)
    for (position in 0 until menu.size()) {
      val item = menu.getItem(position)
      val tab = tabLayout.newTab().setCustomView(R.layout.bottom_bar_item)
      val title = tab.customView?.findViewById<TextView>(R.id.title)
      val icon = tab.customView?.findViewById<ImageView>(R.id.icon)
      title?.text = item.title
      icon?.setImageDrawable(AnimatedVectorDrawableCompat
          .create(this, when(position){
            0 -> R.drawable.stopwatch
            1 -> R.drawable.explore
            2 -> R.drawable.history

            else -> R.drawable.settings
          }))
      tabLayout.addTab(tab)

      // select the previous tab
      savedState?.let {
        val index = it.getInt("selectedTab", -1)
        if (index == -1) return@let
        if (index == position) tab.select()
      } ?: run {
        if (showHeadsUp && position == 2) tab.select()
      }
    }

    // The listener is attached after the initial selections, so they do not call showTab; onCreate
    // calls showTab itself below.
    tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
      override fun onTabReselected(tab: TabLayout.Tab) {}

      override fun onTabUnselected(tab: TabLayout.Tab) {
        updateTabStyle(tab, false)
      }

      override fun onTabSelected(tab: TabLayout.Tab) {
        updateTabStyle(tab, true)
        showTab(tab.position)
      }

    })
    (0 until tabLayout.tabCount).map { tabLayout.getTabAt(it)!! }.forEachIndexed { i, tab ->
      updateTabStyle(tab, tab.isSelected)
    }

    if (savedState != null) introAnimation.callback?.invoke()
    else introAnimation.playIntro()

    savedState?.apply {
      // A bundle without "selectedTab" falls back to tab 0.
      val selectedTab = getInt("selectedTab", 0)

      // Make sure we always show some fragment
      showTab(selectedTab, false)

      // If the "Events" fragment isn't shown, create it anyway and skip the frame fade-in
      if (selectedTab != 0 && selectedTab != 2) {
        // Marking the intro as played keeps a later fadeInFrame from fading the frame on tabs 1
        // and 3.
        createFragmentForTab(0, false)
        introPlayed = true
      }
    } ?: run {
      if (showHeadsUp) showTab(2, false)
      else showTab(0, false)
    }

    // We've used it once now so don't need to save it anymore
    savedState = null

    mapView.onCreate(null)

    AppPreferences.also {
      // The survey needs more than 10 recorded opens, no survey shown before, and a 20% random
      // draw. The flag is then set, so it appears at most once.
      if (it.getIntPref(this, it.openedAppEvents) > 10
          && !it.getBooleanPref(this, it.shownSurvey)
          && Math.random() < 0.2) {

        BottomSheetBuilder.showSurveyDialog(this)
        it.setBooleanPref(this, it.shownSurvey, true)
      }
    }
  }

  /**
   * lastBackupTime is set before the sync starts, so a repeat onResume skips it unless an edit is
   * newer. Toasts show only when no backup was ever recorded. A failure resets the time so the
   * next check retries at once, while LIMIT keeps it and waits for the interval.
   */
  private fun startBackupIfNeeded(sync: AppStorage) {
    // Only trigger a backup if we haven't done it recently
    if (shouldBackup().not()) return
    lastBackupTime = System.currentTimeMillis()
    val showToast = AppPreferences.getLongPref(this, AppPreferences.lastBackedUp) == 0L
    if (showToast) {
      Toast.makeText(this, R.string.preparing_to_backup, Toast.LENGTH_SHORT).show()
    }
    syncManager.sync(sync, { result: SyncManager.SyncResult ->
      when (result) {
        SyncManager.SyncResult.SUCCESS -> {
          if (showToast) Toast.makeText(this, R.string.backup_successful, Toast.LENGTH_SHORT).show()
          AppPreferences.setLongPref(this, AppPreferences.lastBackedUp,
              System.currentTimeMillis())
        }
        SyncManager.SyncResult.FAIL -> {
          lastBackupTime = 0L
          Toast.makeText(this, R.string.backup_failed, Toast.LENGTH_SHORT).show()
        }
        SyncManager.SyncResult.LIMIT -> {
          if (showToast) Toast.makeText(this, R.string.backup_failed, Toast.LENGTH_SHORT).show()
        }
      }
    })
  }

  /**
   * When lastBackupTime is 0, the first check passes. After a backup at minute 0, a check at
   * minute 10 passes only if lastEdited is newer than that backup.
   */
  private fun shouldBackup(): Boolean {
    // Backup if it's been a while
    if (System.currentTimeMillis() - lastBackupTime > TimeUnit.MINUTES.toMillis(backupIntervalMinutes))
      return true

    // Or if we've saved anything
    return AppPreferences.getLongPref(this, AppPreferences.lastEdited) > lastBackupTime
  }

  override fun onResume() {
    super.onResume()

    signInIfNeeded()

    // Backup runs here only for an already-connected storage; otherwise onSignedIn triggers it
    // after sign-in.
    if (AppPreferences.getBooleanPref(this, AppPreferences.sync) && sync.isConnected()) {
      startBackupIfNeeded(sync)
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // onCreate reads these keys back to pick the tab and restore the intent flag.
    outState.putInt("selectedTab", tabLayout.selectedTabPosition)
    outState.putBoolean("consumedIntent", consumedIntent)

    // Save the current state of the Events fragment if it exists
    (currentFragment as? EventsFragment)?.saveState(outState)
  }

  companion object {

    /**
     * Builds arguments for opening one event. "history" is true when the event's next time is
     * already past, and that launch selects tab 2.
     */
    fun createArgs(event: Event, share: Boolean = false): Bundle {
      return Bundle().apply {
        putBoolean("history", event.nextTime < System.currentTimeMillis())
        putString("id", event.id)
        putBoolean("share", share)
      }
    }

  }

}
