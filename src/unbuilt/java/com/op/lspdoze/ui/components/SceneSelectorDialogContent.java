/*
 * Lays out the body of the scene selector: a column padded by 24 holding two text lines, a
 * weighted lazy list with one SceneItemContent per scene, and a row with two y2_2.g calls, the
 * first wired to onDismissRequest and the second to confirmSelection. The list builder and the
 * confirm callback are each taken from L and rebuilt only when f flags their input or L yields
 * l_2.a. All rows share the selectedScenes collection through SceneToggleAction, so
 * confirmSelection reads whatever the rows have toggled.
 */
package com.op.lspdoze.ui.components;

import c5.a_2;

import d5.l_2;

import g1.u_2;

import h2.e2_2;
import h2.z_2;

import i1.r_2;

import java.util.List;

import m0.b1_2;

import q0.a0_2;
import q0.b0_2;
import q0.j4_2;
import q0.k4_2;
import q0.x3_2;
import q0.y2_2;

import s2.n0;

import u.a1_2;
import u.k0_2;
import u.v0_2;
import u.w0_2;
import u.x_2;

import u0.l1_2;
import u0.m_2;
import u0.q_2;
import u0.s2_2;

import w.o_2;

final class SceneSelectorDialogContent implements c5.e_2 {
    final List<SceneItem> scenes;
    final u_2 $selectedScenes;
    final a_2 $onDismissRequest;
    final c5.c_2 $onConfirmation;

    public SceneSelectorDialogContent(List<SceneItem> list, u_2 selectedScenes, a_2 onDismissRequest, c5.c_2 onConfirmation) {
        this.scenes = list;
        this.$selectedScenes = selectedScenes;
        this.$onDismissRequest = onDismissRequest;
        this.$onConfirmation = onConfirmation;
    }

    /**
     * Registers size entries with the lazy list scope; each index is drawn by SceneItemContent
     * through the c1.j_2 wrapper, and ContentTypeAccessor over NullKeyFunction yields null for
     * every index.
     */
    private static final q4.n_2 sceneListContent(List list, u_2 selectedScenes, o_2 lazyListScope) {
        l_2.e(lazyListScope, "$this$LazyColumn");
        NullKeyFunction contentTypeDefault = NullKeyFunction.INSTANCE;
        int size = list.size();
        ContentTypeAccessor contentTypes = new ContentTypeAccessor(contentTypeDefault, list);
        SceneItemContent itemContent = new SceneItemContent(list, selectedScenes);
        c1.j_2 composableItemContent = new c1.j_2(802480018, itemContent, true);
        ((w.g_2) lazyListScope).a(size, null, contentTypes, composableItemContent);
        return q4.n_2.a;
    }

    /**
     * Reads selectedScenes at call time, not at composition time, so the keys toggled just before
     * confirming are the ones handed to onConfirmation through r4.l_2.Y with ",".
     */
    private static final q4.n_2 confirmSelection(c5.c_2 onConfirmation, u_2 selectedScenes) {
        onConfirmation.invoke(r4.l_2.Y(selectedScenes, ",", null, null, null, 62));
        return q4.n_2.a;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((m_2) composer, ((Number) changed).intValue());
        return q4.n_2.a;
    }

    public final void invoke(m_2 composer, int changed) {
        // Takes the early return only when the low two bits of changed equal 2 and A returns true;
        // changed 2 can take it, while changed 0 or 3 always draws.
        if ((changed & 3) == 2) {
            q_2 skippingComposer = (q_2) composer;
            if (skippingComposer.A()) {
                skippingComposer.R();
                return;
            }
        }
        // Sizes used below: 24 around the column, 8 after the first text and between the two
        // y2_2.g calls, 16 above and below the list.
        float padding = 24;
        i1.o_2 baseModifier = i1.o_2.a;
        r_2 paddedModifier = u.b_2.k(baseModifier, padding);
        List<SceneItem> list = scenes;
        u_2 selectedScenes = $selectedScenes;
        a_2 onDismissRequest = $onDismissRequest;
        c5.c_2 onConfirmation = $onConfirmation;
        u.q_2 columnPolicy = u.p_2.a(u.h_2.c, i1.c_2.p, composer, 0);
        q_2 composerImpl = (q_2) composer;
        int columnKeyHash = Long.hashCode(composerImpl.T);
        l1_2 columnLocals = composerImpl.l();
        r_2 columnMaterialized = i1.a_2.c(paddedModifier, composer);
        h2.f_2.a.getClass();
        z_2 nodeFactory = h2.e_2.b;
        e2_2 applier = composerImpl.a_3;
        // The column's node is opened by k with nodeFactory when S is true and by j0 otherwise;
        // the same five setter calls then run in either case, and the row below repeats this
        // sequence.
        composerImpl.Z();
        if (composerImpl.S) {
            composerImpl.k(nodeFactory);
        } else {
            composerImpl.j0();
        }
        h2.d_2 measurePolicySetter = h2.e_2.e;
        u0.r_2.y(measurePolicySetter, columnPolicy, composer);
        h2.d_2 localsSetter = h2.e_2.d;
        u0.r_2.y(localsSetter, columnLocals, composer);
        Integer boxedColumnKeyHash = columnKeyHash;
        h2.d_2 keyHashSetter = h2.e_2.f;
        u0.r_2.q(composer, boxedColumnKeyHash, keyHashSetter);
        h2.c_2 nodeCallback = h2.e_2.g;
        u0.r_2.u(composer, nodeCallback);
        h2.d_2 modifierSetter = h2.e_2.c;
        u0.r_2.y(modifierSetter, columnMaterialized, composer);
        s2_2 typography = k4_2.a;
        x3_2.b("\u9009\u62e9\u68c0\u67e5\u573a\u666f", null, 0L, 0L, 0L, 0L, 0, false, 0, 0, ((j4_2) composerImpl.j(typography)).f, composer,
                6, 131070);
        float smallSpacing = 8;
        u.b_2.c(a1_2.c(baseModifier, smallSpacing), composer);
        n0 hintStyle = ((j4_2) composerImpl.j(typography)).k;
        x3_2.b("\u9009\u4e2d\u7684\u573a\u666f\u5c06\u963b\u6b62\u8bbe\u5907\u8fdb\u5165\u6df1\u5ea6\u7761\u7720", null,
                ((a0_2) composerImpl.j(b0_2.a)).s, 0L, 0L, 0L, 0, false, 0, 0, hintStyle, composer, 6, 131066);
        float spacing = 16;
        u.b_2.c(a1_2.c(baseModifier, spacing), composer);
        if (!(1.0F > 0.0)) {
            v.a_2.a("invalid weight; must be greater than zero");
        }
        k0_2 weightModifier = new k0_2(1.0F, false);
        composerImpl.W(1537654931);
        // The list builder is reused while f reports list unchanged and L holds a stored value;
        // otherwise a new lambda over list and selectedScenes is made and stored with g0.
        boolean listChanged = composerImpl.f(list);
        Object listContent = composerImpl.L();
        u0.e_2 empty = u0.l_2.a;
        if (listChanged || listContent == empty) {
            listContent = (c5.c_2) lazyListScope -> sceneListContent(list, selectedScenes, (o_2) lazyListScope);
            composerImpl.g0(listContent);
        }
        c5.c_2 lazyColumnContent = (c5.c_2) listContent;
        composerImpl.p(false);
        b1_2.a(weightModifier, null, null, null, null, null, false, null, lazyColumnContent, composer, 0);
        u.b_2.c(a1_2.c(baseModifier, spacing), composer);
        x_2 fillWidth = a1_2.a;
        // The button row fills the width and gets its node opened and configured with the same
        // factory and setters as the column.
        w0_2 rowPolicy = v0_2.a(u.h_2.b, i1.c_2.m, composer, 6);
        int rowKeyHash = Long.hashCode(composerImpl.T);
        l1_2 rowLocals = composerImpl.l();
        r_2 rowMaterialized = i1.a_2.c(fillWidth, composer);
        composerImpl.Z();
        if (composerImpl.S) {
            composerImpl.k(nodeFactory);
        } else {
            composerImpl.j0();
        }
        u0.r_2.y(measurePolicySetter, rowPolicy, composer);
        u0.r_2.y(localsSetter, rowLocals, composer);
        u0.r_2.q(composer, rowKeyHash, keyHashSetter);
        u0.r_2.u(composer, nodeCallback);
        u0.r_2.y(modifierSetter, rowMaterialized, composer);
        ComposableSingletons$SceneSelectorDialogKt singletons = ComposableSingletons$SceneSelectorDialogKt.INSTANCE;
        y2_2.g(onDismissRequest, null, false, null, null, null, singletons.getLambda_1$app_release(), composer, 805306368);
        u.b_2.c(a1_2.l(smallSpacing), composer);
        composerImpl.W(1156925558);
        // Keyed on onConfirmation only; the stored lambda reads selectedScenes when invoked, so
        // the selection current at click time is what it passes on.
        boolean confirmationChanged = composerImpl.f(onConfirmation);
        Object confirmCallback = composerImpl.L();
        if (confirmationChanged || confirmCallback == empty) {
            confirmCallback = (a_2) () -> confirmSelection(onConfirmation, selectedScenes);
            composerImpl.g0(confirmCallback);
        }
        a_2 onConfirm = (a_2) confirmCallback;
        composerImpl.p(false);
        y2_2.g(onConfirm, null, false, null, null, null, singletons.getLambda_2$app_release(), composer, 805306368);
        // The two p(true) calls close the row and then the column, the reverse of the order they
        // were opened.
        composerImpl.p(true);
        composerImpl.p(true);
    }
}
