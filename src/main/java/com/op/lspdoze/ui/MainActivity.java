package com.op.lspdoze.ui;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.lifecycle.j0_2;

import b.d0_2;
import b.e0_2;
import b.m_2;
import b.o_2;
import b.s_2;
import b.t_2;

import c5.c_2;
import c5.e_2;

import d5.l_2;

import f5.a_2;

import i2.h1_2;

public final class MainActivity extends m_2 {
    public static final int $stable = 0;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        c_2 lambda = new d0_2(0);
        e0_2 statusBarStyle = new e0_2(0, 0, lambda);
        int lightScrim = o_2.a;
        int darkScrim = o_2.b;
        c_2 lambda2 = new d0_2(0);
        e0_2 style = new e0_2(lightScrim, darkScrim, lambda2);
        View view = getWindow().getDecorView();
        l_2.d(view, "getDecorView(...)");
        boolean boolValue = ((Boolean) lambda.invoke(view.getResources())).booleanValue();
        Resources resources = view.getResources();
        l_2.d(resources, "getResources(...)");
        boolean boolValue2 = ((Boolean) lambda2.invoke(resources)).booleanValue();
        s_2 edgeToEdge = o_2.c;
        if (edgeToEdge == null) {
            // Built once per process and cached in o_2.c. SDK 35 and above get t_2, older versions
            // get s_2.
            edgeToEdge = Build.VERSION.SDK_INT >= 35 ? new t_2() : new s_2();
            o_2.c = edgeToEdge;
        }
        Window window = getWindow();
        l_2.d(window, "getWindow(...)");
        edgeToEdge.a(statusBarStyle, style, window, view, boolValue, boolValue2);
        Window window2 = getWindow();
        l_2.d(window2, "getWindow(...)");
        edgeToEdge.b(window2);
        e_2 content = ComposableSingletons$MainActivityKt.INSTANCE.getLambda_2$app_release();
        ViewGroup.LayoutParams layoutParams = c.e_2.a;
        ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        h1_2 existingView = null;
        // getChildAt returns null when the content frame is empty. The instanceof check then fails
        // and the create branch runs.
        View childAt = viewGroup.getChildAt(0);
        if (childAt instanceof h1_2) {
            existingView = (h1_2) childAt;
        }
        // An existing h1_2 child is reused and only given new content, so no second view is added.
        if (existingView != null) {
            existingView.setParentCompositionContext(null);
            existingView.setContent(content);
        } else {
            h1_2 composeView = new h1_2(this);
            composeView.setParentCompositionContext(null);
            composeView.setContent(content);
            View decorView = getWindow().getDecorView();
            // Each tag is set only when absent, so values already on the decor view are kept. All
            // of this runs before setContentView.
            if (j0_2.d(decorView) == null) {
                j0_2.h(decorView, this);
            }
            if (j0_2.e(decorView) == null) {
                decorView.setTag(2131034232, this);
            }
            if (a_2.y(decorView) == null) {
                decorView.setTag(2131034231, this);
            }
            setContentView(composeView, c.e_2.a);
        }
    }
}
