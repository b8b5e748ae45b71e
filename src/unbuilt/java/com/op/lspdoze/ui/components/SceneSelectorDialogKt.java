/*
 * Lets the user pick scenes from a fixed set. SceneSelectorDialog parses a comma separated
 * initialSelection into a selection collection once, builds a list of ten SceneItems, and hands
 * both with the two callbacks to SceneSelectorDialogContent inside the q0.a_2.a and p3_2.a
 * wrappers. SceneItemRow draws one scene as a clickable row with label, description and a trailing
 * control, and both the row click and the control's change run the same onToggle. Each of the two
 * functions stores a restart lambda in the scope from r so it can rerun with its original
 * arguments.
 */
package com.op.lspdoze.ui.components;

import c5.a_2;

import g1.u_2;

import h2.z_2;

import i1.r_2;

import java.util.ArrayList;
import java.util.List;

import p.l_2;

import q0.a0_2;
import q0.b0_2;
import q0.j4_2;
import q0.k4_2;
import q0.l3;
import q0.m3_2;
import q0.p3_2;
import q0.x3_2;

import s2.n0;

import u.a1_2;
import u.k0_2;
import u.v0_2;
import u.w0_2;
import u.x_2;

import u0.l1_2;
import u0.m_2;
import u0.q1_2;
import u0.q_2;
import u0.s2_2;

public final class SceneSelectorDialogKt {
    /**
     * changed packs two bits per parameter: 0x6 for scene, 0x30 for selected, 0x180 for onToggle;
     * any group left clear is filled by f, g or h with the higher value (4, 32, 256) or the lower
     * one (2, 16, 128).
     */
    static final void SceneItemRow(SceneItem scene, boolean selected, a_2 onToggle, m_2 composer, int changed) {
        q_2 composerImpl = (q_2) composer;
        composerImpl.X(504942994);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composerImpl.f(scene) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.g(selected) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.h(onToggle) ? 256 : 128;
        }
        // If every parameter got its lower value, dirty & 0x93 is 2|16|128 = 146, and R replaces
        // drawing when A also returns true; a change to selected alone gives 2|32|128 = 162, which
        // masks to 130, so the row is drawn.
        if ((dirty & 0x93) == 146 && composerImpl.A()) {
            composerImpl.R();
        } else {
            // The whole row is clickable and toggles the scene
            r_2 rowModifier = u.b_2.l(l_2.g(a1_2.a, false, null, onToggle, 15), 0.0F, 8, 1);
            i1.i_2 verticalAlignment = i1.c_2.n;
            w0_2 rowPolicy = v0_2.a(u.h_2.a, verticalAlignment, composerImpl, 48);
            int rowKeyHash = Long.hashCode(composerImpl.T);
            l1_2 rowLocals = composerImpl.l();
            r_2 rowMaterialized = i1.a_2.c(rowModifier, composerImpl);
            h2.f_2.a.getClass();
            z_2 nodeFactory = h2.e_2.b;
            composerImpl.Z();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.j0();
            }
            h2.d_2 measurePolicySetter = h2.e_2.e;
            u0.r_2.y(measurePolicySetter, rowPolicy, composerImpl);
            h2.d_2 localsSetter = h2.e_2.d;
            u0.r_2.y(localsSetter, rowLocals, composerImpl);
            Integer boxedRowKeyHash = rowKeyHash;
            h2.d_2 keyHashSetter = h2.e_2.f;
            u0.r_2.q(composerImpl, boxedRowKeyHash, keyHashSetter);
            h2.c_2 nodeCallback = h2.e_2.g;
            u0.r_2.u(composerImpl, nodeCallback);
            h2.d_2 modifierSetter = h2.e_2.c;
            u0.r_2.y(modifierSetter, rowMaterialized, composerImpl);
            if (!(1.0F > 0.0)) {
                v.a_2.a("invalid weight; must be greater than zero");
            }
            // Label and description stack in a column given weight 1, and the trailing control
            // follows that column in the row.
            k0_2 weightModifier = new k0_2(1.0F, true);
            u.q_2 columnPolicy = u.p_2.a(u.h_2.c, i1.c_2.p, composerImpl, 0);
            int columnKeyHash = Long.hashCode(composerImpl.T);
            l1_2 columnLocals = composerImpl.l();
            r_2 columnMaterialized = i1.a_2.c(weightModifier, composerImpl);
            composerImpl.Z();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.j0();
            }
            u0.r_2.y(measurePolicySetter, columnPolicy, composerImpl);
            u0.r_2.y(localsSetter, columnLocals, composerImpl);
            u0.r_2.q(composerImpl, columnKeyHash, keyHashSetter);
            u0.r_2.u(composerImpl, nodeCallback);
            u0.r_2.y(modifierSetter, columnMaterialized, composerImpl);
            String label = scene.getLabel();
            s2_2 typography = k4_2.a;
            // The label uses text style j; the description below uses style l plus color s from
            // b0_2.a.
            x3_2.b(label, null, 0L, 0L, 0L, 0L, 0, false, 0, 0, ((j4_2) composerImpl.j(typography)).j, composerImpl, 0, 131070);
            String description = scene.getDescription();
            n0 descriptionStyle = ((j4_2) composerImpl.j(typography)).l;
            x3_2.b(description, null, ((a0_2) composerImpl.j(b0_2.a)).s, 0L, 0L, 0L, 0, false, 0, 0, descriptionStyle, composerImpl, 0, 131066);
            // Closes the label column before the control is added, so the control sits beside the
            // column rather than inside it.
            composerImpl.p(true);
            composerImpl.W(-1465447691);
            // 0x380 masks onToggle's bits: 256, set when h returned true or passed in by the
            // caller, forces a new checked-change lambda; 128 keeps the stored one unless L
            // returns l_2.a.
            boolean toggleChanged = (dirty & 0x380) == 256;
            Object checkedCallback = composerImpl.L();
            if (toggleChanged || checkedCallback == u0.l_2.a) {
                checkedCallback = (c5.c_2) checked -> onCheckboxChange(onToggle, (Boolean) checked);
                composerImpl.g0(checkedCallback);
            }
            c5.c_2 onCheckedChange = (c5.c_2) checkedCallback;
            composerImpl.p(false);
            // dirty >> 3 & 0xe moves selected's bits from 0x30 down to 0x6, e.g. 32 becomes 4,
            // forwarding that argument's state to the control.
            q0.z_2.a(selected, onCheckedChange, null, false, null, composerImpl, dirty >> 3 & 0xe);
            composerImpl.p(true);
        }
        // When r returns null no restart lambda is stored; otherwise d reruns SceneItemRow with
        // the same three arguments.
        q1_2 scope = composerImpl.r();
        if (scope != null) {
            scope.d = (restartComposer, restartChanged) -> restartSceneItemRow(scene, selected, onToggle, changed,
                    (m_2) restartComposer, ((Number) restartChanged).intValue());
        }
    }

    /**
     * Whatever checked value arrives, the same onToggle runs, so the control and the row click
     * flip the key the same way.
     */
    private static final q4.n_2 onCheckboxChange(a_2 onToggle, boolean checked) {
        onToggle.invoke();
        return q4.n_2.a;
    }

    private static final q4.n_2 restartSceneItemRow(SceneItem scene, boolean selected, a_2 onToggle, int changed,
            m_2 composer, int restartChanged) {
        // Reruns the row with the original changed, with bit 1 set and passed through A.
        SceneItemRow(scene, selected, onToggle, composer, u0.r_2.A(changed | 1));
        return q4.n_2.a;
    }

    /**
     * Arguments are checked by name first, then the same dirty-bit scheme as SceneItemRow is
     * applied: f for initialSelection and h for the two callbacks.
     */
    public static final void SceneSelectorDialog(String initialSelection, a_2 onDismissRequest, c5.c_2 onConfirmation, m_2 composer,
            int changed) {
        d5.l_2.e(initialSelection, "initialSelection");
        d5.l_2.e(onDismissRequest, "onDismissRequest");
        d5.l_2.e(onConfirmation, "onConfirmation");
        q_2 composerImpl = (q_2) composer;
        composerImpl.X(354125431);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composerImpl.f(initialSelection) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.h(onDismissRequest) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.h(onConfirmation) ? 256 : 128;
        }
        if ((dirty & 0x93) == 146 && composerImpl.A()) {
            composerImpl.R();
        } else {
            composerImpl.W(1258725304);
            Object remembered = composerImpl.L();
            // Built only when L returns l_2.a; a later call with a different initialSelection does
            // not rebuild it, because nothing here compares it.
            if (remembered == u0.l_2.a) {
                // Restore the comma separated selection, skipping blank entries
                u_2 initialScenes = new u_2();
                remembered = initialScenes;
                // For example "audio,,wifi_ap" splits into "audio", "" and "wifi_ap", and only the
                // two keys reach initialScenes.
                Iterable parts = j5.c_2.m0(initialSelection, new String[]{","});
                ArrayList nonBlankParts = new ArrayList<>();
                for (Object part : parts) {
                    if (!j5.c_2.h0((String) part)) {
                        nonBlankParts.add(part);
                    }
                }
                initialScenes.addAll(nonBlankParts);
                composerImpl.g0(remembered);
            }
            u_2 selectedScenes = (u_2) remembered;
            composerImpl.p(false);
            // Each first field is the key stored in selectedScenes; keys from initialSelection
            // that match none of these ten stay in the selection but get no row.
            SceneItem[] items = new SceneItem[]{
                    new SceneItem("traffic", "流量活跃", "检测下行流量速度"),
                    new SceneItem("audio", "音频播放", "检测是否有应用在播放音频"),
                    new SceneItem("navigation", "导航应用", "检测是否有应用正在导航"),
                    new SceneItem("voice_call", "通话状态", "检测是否处于通话中"),
                    new SceneItem("p2p", "NFC/P2P", "检测 NFC P2P 传输"),
                    new SceneItem("wifi_ap", "WiFi 热点", "检测是否开启热点"),
                    new SceneItem("usb_tether", "USB 网络共享", "检测 USB RNDIS 状态"),
                    new SceneItem("mirage", "投屏", "检测是否正在投屏"),
                    new SceneItem("charging", "充电状态", "检测设备是否处于充电中"),
                    new SceneItem("wifi_connected", "WiFi 连接", "仅检测已连接 WiFi（开启但未连接不算）")};
            List scenes = r4.m_2.M(items);
            // The content lambda repeats the skip check of SceneSelectorDialogContent; the flags
            // dirty >> 3 & 0xe | 0xc00 move onDismissRequest's bits from 0x30 to 0x6, e.g. 16
            // becomes 2, then add 0xc00.
            q0.a_2.a(onDismissRequest, null, null, c1.p_2.c(-1514685903, new c5.e_2() {
                @Override
                public Object invoke(Object dialogComposer, Object dialogChanged) {
                    invoke((m_2) dialogComposer, ((Number) dialogChanged).intValue());
                    return q4.n_2.a;
                }

                public final void invoke(m_2 dialogComposer, int dialogChanged) {
                    if ((dialogChanged & 3) == 2) {
                        q_2 skippingComposer = (q_2) dialogComposer;
                        if (skippingComposer.A()) {
                            skippingComposer.R();
                            return;
                        }
                    }
                    x_2 fillWidth = a1_2.a;
                    s2_2 shapes = m3_2.a;
                    q_2 dialogComposerImpl = (q_2) dialogComposer;
                    // Each run of this lambda makes a new SceneSelectorDialogContent over the
                    // scenes list from the enclosing call and the remembered selectedScenes, sized
                    // by fillWidth with shape e and color F.
                    p3_2.a(fillWidth, ((l3) dialogComposerImpl.j(shapes)).e, ((a0_2) dialogComposerImpl.j(b0_2.a)).F, 0L, 0.0F, 0.0F,
                            c1.p_2.c(-868602634,
                            new SceneSelectorDialogContent(scenes, selectedScenes,
                            onDismissRequest, onConfirmation), dialogComposer), dialogComposer, 12582918, 120);
                }
            }, composerImpl), composerImpl, dirty >> 3 & 0xe | 0xc00);
        }
        // Same restart hook as SceneItemRow, rerunning with the original three arguments.
        q1_2 scope = composerImpl.r();
        if (scope != null) {
            scope.d = (restartComposer, restartChanged) -> restartSceneSelectorDialog(initialSelection, onDismissRequest,
                    onConfirmation, changed, (m_2) restartComposer, ((Number) restartChanged).intValue());
        }
    }

    private static final q4.n_2 restartSceneSelectorDialog(String initialSelection, a_2 onDismissRequest, c5.c_2 onConfirmation,
            int changed, m_2 composer, int restartChanged) {
        // The original changed is reused with bit 1 set and passed through A.
        SceneSelectorDialog(initialSelection, onDismissRequest, onConfirmation, composer, u0.r_2.A(changed | 1));
        return q4.n_2.a;
    }
}
