/*
 * Builds the about screen: it injects a theme helper and a preference store, applies the theme,
 * tints the toolbar's navigation icon on Lollipop and newer, and finishes on navigation tap. The
 * description is formatted with "6.8", and the slogan is added only when the store reports rated.
 */
package welrania.player.music

import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.widget.TextView
import javax.inject.Inject
import welrania.player.music.event.PreferenceStore
import welrania.player.music.event.ThemeHelper

class About : AppCompatActivity() {

    @Inject lateinit var themeHelper: ThemeHelper
    @Inject lateinit var preferences: PreferenceStore

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must come first, because themeHelper is read next and an unset lateinit
        // property would throw.
        App.getAppComponent().inject(this)
        // The theme is applied before super.onCreate so the window is created with it.
        themeHelper.applyTheme(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.about_activity)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val drawable = toolbar.navigationIcon
            // navigationIcon is null when no icon is set, so the tint is skipped then.
            if (drawable != null) {
                drawable.setColorFilter(
                    ContextCompat.getColor(this, R.color.h),
                    PorterDuff.Mode.SRC_ATOP
                )
            }
        }
        toolbar.setNavigationOnClickListener {
            finish()
        }

        // When rated, a blank line separates the slogan from the description.
        if (preferences.isRated()) {
            findViewById<TextView>(R.id.description).setText(
                getString(R.string.about_description,
                "6.8") + "\n\n" + getString(R.string.slogan))
        } else {
            findViewById<TextView>(R.id.description).setText(
                getString(R.string.about_description,
                    "6.8"))
        }
    }

}
