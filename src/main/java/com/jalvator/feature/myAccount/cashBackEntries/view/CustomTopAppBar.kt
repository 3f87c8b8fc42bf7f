/*
 * Builds a Material top app bar whose back arrow forwards taps to the back-press dispatcher from
 * the composition. Three preset variants follow, each with a white background and zero elevation;
 * they differ only in the title, which is a cash back header, no title, or a points header.
 */
package com.jalvator.feature.myAccount.cashBackEntries.view

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.jalvator.R

@Composable
fun CustomTopAppBar(
    title: String? = null,
    elevation: Dp = 0.dp,
    backgroundColor: Color,
) {

    // The composition local can be null when no owner is provided, and the safe calls then leave
    // the back button with no effect.
    val owner = LocalOnBackPressedDispatcherOwner.current
    val backDispatcher = owner?.onBackPressedDispatcher
    // A null title leaves the title slot empty instead of showing blank Text.
    TopAppBar(
        title = {
            if (title != null) Text(title)
        },
        navigationIcon = {
            IconButton(
                onClick = { backDispatcher?.onBackPressed() }
            ) {
                // The content description comes from a string resource, so screen readers announce
                // the back action.
                Icon(
                    imageVector = Icons.Default.ArrowBack,
                    contentDescription = stringResource(R.string.cash_back_entries_custom_top_app_bar_back_button_accessibility_text)
                )
            }
        },
        backgroundColor = backgroundColor,
        elevation = elevation,
    )
}

@Composable
fun AppBarCashbackTitle() {
    CustomTopAppBar(
        title = stringResource(R.string.cash_back_entries_header_title),
        elevation = 0.dp,
        backgroundColor = colorResource(android.R.color.white),
    )
}

@Composable
fun AppBarNoTitle() {
    CustomTopAppBar(
        title = null,
        elevation = 0.dp,
        backgroundColor = colorResource(android.R.color.white),
    )
}

@Composable
fun AppbarAmexTitle() {
    CustomTopAppBar(
        title = stringResource(R.string.cash_back_entries_points_header_title),
        elevation = 0.dp,
        backgroundColor = colorResource(android.R.color.white),
    )
}
