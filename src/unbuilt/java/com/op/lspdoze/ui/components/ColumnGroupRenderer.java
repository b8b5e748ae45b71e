/*
 * Wraps two different two-argument callbacks. One constructor fixes variant 0 and forwards a
 * modifier, title and content block to SplicedColumnGroupKt. The other fixes variant 1 and
 * forwards to l_2.b. invoke picks the path from the variant and casts the shared Object and q4.c_2
 * fields back to the types its constructor stored.
 */
package com.op.lspdoze.ui.components;

import i1.r_2;

import u0.m_2;

import x.b0_2;
import x.l_2;

public final class ColumnGroupRenderer implements c5.e_2 {
    // Selects which lambda body this instance runs
    public final int variant;
    /**
     * Holds an r_2 for variant 0, while for variant 1 it is handed to l_2.b without a cast.
     */
    public final Object subject;
    public final Object detail;
    public final q4.c_2 content;
    public final int number;
    public final int flags;

    public ColumnGroupRenderer(r_2 subject, String detail, c5.c_2 content, int number, int flags) {
        this.variant = 0;
        this.subject = subject;
        this.detail = detail;
        this.content = content;
        this.number = number;
        this.flags = flags;
    }

    public ColumnGroupRenderer(Object subject, int number, b0_2 detail, c1.j_2 content, int flags) {
        this.variant = 1;
        this.subject = subject;
        this.number = number;
        this.detail = detail;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (variant) {
            case 0:
                {
                    r_2 modifier = (r_2) this.subject;
                    String title = (String) this.detail;
                    c5.c_2 block = (c5.c_2) this.content;
                    m_2 composer = (m_2) composerArg;
                    int intValue = (Integer) changedArg;
                    return SplicedColumnGroupKt.recomposeSplicedColumnGroup(modifier, title, block, number, flags, composer, intValue);
                }
            default:
                {
                    b0_2 state = (b0_2) this.detail;
                    c1.j_2 block = (c1.j_2) this.content;
                    m_2 composer = (m_2) composerArg;
                    // Ignores changedArg and derives the value from the captured flags with the
                    // low bit set; for example, flags 6 becomes 7 before u0.r_2.A.
                    int updatedChanged = u0.r_2.A(flags | 1);
                    l_2.b(this.subject, number, state, block, composer, updatedChanged);
                    // The result of l_2.b is discarded, and q4.n_2.a is returned instead.
                    return q4.n_2.a;
                }
        }
    }
}
