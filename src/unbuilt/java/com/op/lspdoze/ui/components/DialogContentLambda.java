/*
 * Packs the arguments of one of four composable calls into a single two-argument callback, so it
 * can be stored now and invoked later with a composer and an int. The constructor fixes kind, and
 * invoke switches on it. Kinds 0 and 1 forward to the app or scene item recompose helpers and
 * return their result. Kind 2 calls a.a_2.f, any other kind calls b1_2.c, and both of these return
 * q4.n_2.a.
 */
package com.op.lspdoze.ui.components;

import c5.a_2;

import com.op.lspdoze.ui.viewmodel.AppInfo;

import i1.r_2;

import m0.b1_2;
import m0.y0_2;

import u0.m_2;

public final class DialogContentLambda implements c5.e_2 {
    /**
     * Selects the branch in invoke: 0 for an AppInfo item, 1 for a SceneItem, 2 as set by the r_2
     * constructor, 3 as set by the d3.j_2 constructor.
     */
    public final int kind;
    public final Object subject;
    public final Object handler;
    public final boolean flag;
    public final int changed;

    public DialogContentLambda(r_2 subject, a_2 handler, boolean flag, int changed) {
        kind = 2;
        this.subject = subject;
        this.handler = handler;
        this.flag = flag;
        this.changed = changed;
    }

    // The kind chosen by the constructor selects which composable is invoked
    @Override
    public final Object invoke(Object o, Object o1) {
        switch (kind) {
            case 0:
                {
                    // The subject and handler casts must match the kind, and a mismatched pair
                    // fails here with ClassCastException.
                    AppInfo app = (AppInfo) this.subject;
                    a_2 callback = (a_2) this.handler;
                    m_2 composer = (m_2) o;
                    int intValue = (Integer) o1;
                    return AppSelectorDialogKt.recomposeAppItem(app, flag, callback, changed, composer, intValue);
                }
            case 1:
                {
                    SceneItem scene = (SceneItem) this.subject;
                    a_2 callback = (a_2) this.handler;
                    m_2 composer = (m_2) o;
                    int intValue = (Integer) o1;
                    return SceneSelectorDialogKt.recomposeSceneItem(scene, flag, callback, changed, composer, intValue);
                }
            case 2:
                {
                    r_2 modifier = (r_2) this.subject;
                    a_2 callback = (a_2) this.handler;
                    m_2 composer = (m_2) o;
                    ((Integer) o1).getClass();
                    // o1 is only null-checked by the unboxing above and is not used otherwise; the
                    // callee receives changed with bit 0 set, passed through u0.r_2.A.
                    int flags = u0.r_2.A(changed | 1);
                    a.a_2.f(modifier, callback, flag, composer, flags);
                    return q4.n_2.a;
                }
            default:
                {
                    d3.j_2 target = (d3.j_2) this.subject;
                    y0_2 state = (y0_2) this.handler;
                    m_2 composer = (m_2) o;
                    ((Integer) o1).getClass();
                    int flags = u0.r_2.A(changed | 1);
                    b1_2.c(flag, target, state, composer, flags);
                    return q4.n_2.a;
                }
        }
    }

    /**
     * Callers pass kind themselves, and it has to fit the subject type: 0 for AppInfo, 1 for
     * SceneItem.
     */
    public DialogContentLambda(Object subject, boolean flag, a_2 handler, int changed, int kind) {
        this.kind = kind;
        this.subject = subject;
        this.flag = flag;
        this.handler = handler;
        this.changed = changed;
    }

    public DialogContentLambda(boolean flag, d3.j_2 subject, y0_2 handler, int changed) {
        kind = 3;
        this.flag = flag;
        this.subject = subject;
        this.handler = handler;
        this.changed = changed;
    }
}
