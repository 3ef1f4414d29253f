/*
 * Shows the home screen in a Compose content tree inside a Material 3 light scheme whose primary,
 * surface tint, background and surface come from the app's two shared colors.
 */
package com.goldenfishvpn.app.ui

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import app.vpn.ui.colorBackground
import app.vpn.ui.colorHighlight
import app.vpn.ui.homeScreen

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // App colors on top of the default color tokens
            MaterialTheme(
                colorScheme = lightColorScheme(
                    primary = colorHighlight,
                    surfaceTint = colorHighlight,
                    background = colorBackground,
                    surface = colorBackground,
                ),
            ) {
                // The activity's whole content is homeScreen; the activity adds only the theme
                // around it.
                homeScreen()
            }
        }
    }
}
