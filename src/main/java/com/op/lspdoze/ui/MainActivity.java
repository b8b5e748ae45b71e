/*
 * Turns on edge-to-edge drawing and shows the themed settings screen as the activity's content.
 * onCreate builds status and navigation bar styles whose light or dark choice follows isNightMode.
 * It then puts the composable into the window's content frame. It either reuses a ComposeView that
 * is already the first child or creates one, making sure the decor view has lifecycle,
 * view-model-store and saved-state owners before setContentView attaches it.
 */
package com.op.lspdoze.ui;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.activity.EdgeToEdge;
import androidx.activity.SystemBarStyle;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.platform.ComposeView;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.lifecycle.ViewTreeViewModelStoreOwner;
import androidx.savedstate.ViewTreeSavedStateRegistryOwner;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MainActivity extends ComponentActivity {
    /**
     * WRAP_CONTENT in both directions, used only when a new ComposeView is added.
     */
    private static final ViewGroup.LayoutParams DEFAULT_ACTIVITY_CONTENT_LAYOUT_PARAMS =
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The status bar gets transparent scrims in both modes; the navigation bar style, passed
        // second to enable, uses the default light and dark scrims.
        SystemBarStyle statusBarStyle = SystemBarStyle.Companion.auto(Color.TRANSPARENT, Color.TRANSPARENT, MainActivity::isNightMode);
        int lightScrim = EdgeToEdge.getDefaultLightScrim();
        int darkScrim = EdgeToEdge.getDefaultDarkScrim();
        SystemBarStyle style = SystemBarStyle.Companion.auto(lightScrim, darkScrim, MainActivity::isNightMode);
        // EdgeToEdge picks the implementation for the SDK level once per process and caches it.
        EdgeToEdge.enable(this, statusBarStyle, style);
        Function2<Composer, Integer, Unit> content = ComposableSingletons$MainActivityKt.INSTANCE.getThemedSettingsScreen();
        ViewGroup viewGroup = getWindow().getDecorView().findViewById(android.R.id.content);
        ComposeView existingView = null;
        // Only the first child is checked; any other view there, or none at all, leads to a new
        // ComposeView.
        View childAt = viewGroup.getChildAt(0);
        if (childAt instanceof ComposeView) {
            existingView = (ComposeView) childAt;
        }
        // An existing ComposeView child is reused and only given new content, so no second view is
        // added.
        if (existingView != null) {
            existingView.setParentCompositionContext(null);
            existingView.setContent(content);
        } else {
            ComposeView composeView = new ComposeView(this);
            composeView.setParentCompositionContext(null);
            composeView.setContent(content);
            View decorView = getWindow().getDecorView();
            // Each owner is set only when absent, so an owner already attached to the decor view
            // is kept.
            if (ViewTreeLifecycleOwner.get(decorView) == null) {
                ViewTreeLifecycleOwner.set(decorView, this);
            }
            if (ViewTreeViewModelStoreOwner.get(decorView) == null) {
                decorView.setTag(androidx.lifecycle.viewmodel.R.id.view_tree_view_model_store_owner, this);
            }
            if (ViewTreeSavedStateRegistryOwner.get(decorView) == null) {
                decorView.setTag(androidx.savedstate.R.id.view_tree_saved_state_registry_owner, this);
            }
            setContentView(composeView, DEFAULT_ACTIVITY_CONTENT_LAYOUT_PARAMS);
        }
    }

    private static Boolean isNightMode(Resources resources) {
        // Masking to the night bits means only UI_MODE_NIGHT_YES counts as night; NIGHT_NO and
        // NIGHT_UNDEFINED both give false.
        return (resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
