/*
 * Lays out a settings card with a title, a description and an editable value.
 * SettingsInputCard_C8P7m18 builds a seven-slot $dirty word and emits title and description
 * through x3_2.b. It then passes value and onValueChange straight to q2_2.a, with keyboard options
 * built from keyboardType. When onApply is non-null, a trailingIcon lambda forwarding it to y2_2.g
 * is added; with null, none is. A restart action then re-invokes the function through recompose.
 */
package com.op.lspdoze.ui.components;

import b0.i1_2;

import c5.a_2;

import d5.l_2;

import h2.z_2;

import i1.o_2;
import i1.r_2;

import q0.a0_2;
import q0.b0_2;
import q0.j4_2;
import q0.k4_2;
import q0.l3;
import q0.m3_2;
import q0.q2_2;
import q0.x3_2;
import q0.y2_2;

import s2.n0;

import u.a1_2;
import u.x_2;

import u0.l1_2;
import u0.m_2;
import u0.q1_2;
import u0.q_2;
import u0.s2_2;

public final class SettingsInputCardKt {

   /**
    * The 3-bit slots are title 0-2, description 3-5, value 6-8, onValueChange 9-11, modifier
    * 12-14, keyboardType 15-17 and onApply 18-20. keyboardType is checked with d, both callbacks
    * with h, and the rest with f.
    */
   public static final void SettingsInputCard_C8P7m18(final String title, String description, String value, final c5.c_2 onValueChange, r_2 modifier, int keyboardType, a_2 onApply, m_2 composer, int changed, int defaults) {
      l_2.e(title, "title");
      l_2.e(description, "description");
      l_2.e(value, "value");
      l_2.e(onValueChange, "onValueChange");
      q_2 $composer = (q_2) composer;
      $composer.X(2121265817);
      int $dirty = changed;
      if ((defaults & 1) != 0) {
         $dirty |= 6;
      } else if ((changed & 6) == 0) {
         $dirty |= $composer.f(title) ? 4 : 2;
      }
      if ((defaults & 2) != 0) {
         $dirty |= 48;
      } else if ((changed & 48) == 0) {
         $dirty |= $composer.f(description) ? 32 : 16;
      }
      if ((defaults & 4) != 0) {
         $dirty |= 384;
      } else if ((changed & 384) == 0) {
         $dirty |= $composer.f(value) ? 256 : 128;
      }
      if ((defaults & 8) != 0) {
         $dirty |= 3072;
      } else if ((changed & 3072) == 0) {
         $dirty |= $composer.h(onValueChange) ? 2048 : 1024;
      }
      if ((defaults & 16) != 0) {
         $dirty |= 24576;
      } else if ((changed & 24576) == 0) {
         $dirty |= $composer.f(modifier) ? 16384 : 8192;
      }
      if ((defaults & 32) != 0) {
         $dirty |= 196608;
      } else if ((196608 & changed) == 0) {
         $dirty |= $composer.d(keyboardType) ? 131072 : 65536;
      }
      if ((defaults & 64) != 0) {
         $dirty |= 1572864;
      } else if ((1572864 & changed) == 0) {
         $dirty |= $composer.h(onApply) ? 1048576 : 524288;
      }
      // Skip when no argument changed and the composer allows skipping
      if (($dirty & 599187) != 599186 || !$composer.A()) {
         // Mask 599187 is bit 0 plus the low bit of each of the seven slots, ending with 524288
         // for onApply. For example, h(onApply) true stores 1048576, so the 524288 bit is absent
         // and the body runs. modifier defaults to o_2.a when defaults bit 4 (16) is set.
         r_2 modifier2 = (defaults & 16) != 0 ? o_2.a : modifier;
         // keyboardType defaults to 1 when defaults bit 5 (32) is set, and onApply to null when
         // bit 6 (64) is set. A null onApply leaves trailingIcon null below.
         int keyboardType2 = (defaults & 32) != 0 ? 1 : keyboardType;
         a_2 onApply2 = (defaults & 64) != 0 ? null : onApply;
         // fillWidth serves both the outer modifier chain and the third argument of q2_2.a.
         x_2 fillWidth = a1_2.a;
         r_2 modifier3 = u.b_2.k(modifier2.c(fillWidth), 20);
         u.q_2 columnMeasurePolicy = u.p_2.a(u.h_2.c, i1.c_2.p, $composer, 0);
         int compositeKeyHash = Long.hashCode($composer.T);
         l1_2 localMap = $composer.l();
         r_2 modifier4 = i1.a_2.c(modifier3, $composer);
         h2.f_2.a.getClass();
         z_2 factory$iv = h2.e_2.b;
         $composer.Z();
         if ($composer.S) {
            $composer.k(factory$iv);
         } else {
            $composer.j0();
         }
         u0.r_2.y(h2.e_2.e, columnMeasurePolicy, $composer);
         u0.r_2.y(h2.e_2.d, localMap, $composer);
         u0.r_2.q($composer, compositeKeyHash, h2.e_2.f);
         u0.r_2.u($composer, h2.e_2.g);
         u0.r_2.y(h2.e_2.c, modifier4, $composer);
         s2_2 typography = k4_2.a;
         n0 titleStyle = ((j4_2) $composer.j(typography)).h;
         s2_2 colorScheme = b0_2.a;
         x3_2.b(title, null, ((a0_2) $composer.j(colorScheme)).q, 0L, 0L, 0L, 0, false, 0, 0, titleStyle, $composer, $dirty & 14, 131066);
         r_2 modifier5 = o_2.a;
         u.b_2.c(a1_2.c(modifier5, 4), $composer);
         n0 descriptionStyle = ((j4_2) $composer.j(typography)).l;
         x3_2.b(description, null, ((a0_2) $composer.j(colorScheme)).s, 0L, 0L, 0L, 0, false, 0, 0, descriptionStyle, $composer, $dirty >> 3 & 14, 131066);
         u.b_2.c(a1_2.c(modifier5, 12), $composer);
         // keyboardType2 is the first constructor argument; 123 is passed alongside it unchanged.
         i1_2 keyboardOptions = new i1_2(keyboardType2, 123);
         a0.d_2 shape = ((l3) $composer.j(m3_2.a)).d;
         // Trailing apply button only when a callback is given
         $composer.W(-396479608);
         // The anonymous class captures onApply2 and, when invoked, passes it as y2_2.g's first
         // argument together with the lambda from ComposableSingletons$SettingsInputCardKt.
         c1.j_2 trailingIcon = onApply2 != null ? c1.p_2.c(-2138045300, new c5.e_2() {
				@Override
				public Object invoke(Object obj, Object obj2) {
               invoke((m_2) obj, ((Number) obj2).intValue());
               return q4.n_2.a;
            }

            public final void invoke(m_2 composer1, int $changed) {
               // For $changed = 2 with A() true, R() runs and y2_2.g is not called; other low-bit
               // values always call it.
               if (($changed & 3) != 2 || !((q_2) composer1).A()) {
                  y2_2.g(onApply2, null, false, null, null, null, ComposableSingletons$SettingsInputCardKt.INSTANCE.getLambda_1$app_release(), composer1, 805306368);
               } else {
                  ((q_2) composer1).R();
               }
            }
         }, $composer) : null;
         $composer.p(false);
         // Shifting by 6 drops the title and description slots, so bits 1-3 hold value's slot and
         // bits 4-6 hold onValueChange's. For example, $dirty = 256 | 2048 gives 4 | 32 = 36.
         int dirtyShifted = $dirty >> 6;
         // The first flag word is value's slot, onValueChange's slot and 384 combined; from the
         // example, 4 | 32 | 384 = 420. The caller's modifier is not passed here, only fillWidth.
         q2_2.a(value, onValueChange, fillWidth, false, false, null, null, null, trailingIcon, null, keyboardOptions, null, true, 0, 0, shape, null, $composer, dirtyShifted & 14 | 384 | dirtyShifted & 112, 12582912, 6127096);
         $composer.p(true);
         // Writing the resolved values back into the parameters lets the restart action capture
         // the defaults rather than the raw arguments.
         modifier = modifier2;
         keyboardType = keyboardType2;
         onApply = onApply2;
      } else {
         $composer.R();
      }
      q1_2 endRestartGroup = $composer.r();
      if (endRestartGroup != null) {
         final r_2 restartModifier = modifier;
         final int restartKeyboardType = keyboardType;
         final a_2 restartOnApply = onApply;
         // The original changed and defaults are captured, so defaulted parameters are still
         // defaulted when the function restarts.
         endRestartGroup.d = (composer1, force) -> recompose(title, description, value, onValueChange, restartModifier, restartKeyboardType, restartOnApply, changed, defaults, (m_2) composer1, (Integer) force);
      }
   }

   /**
    * Calls SettingsInputCard_C8P7m18 again with changed | 1 passed through u0.r_2.A, the same
    * defaults, and the composer given to the restart action.
    */
   private static final q4.n_2 recompose(String title, String description, String value, c5.c_2 onValueChange, r_2 modifier, int keyboardType, a_2 onApply, int changed, int defaults, m_2 composer, int force) {
      SettingsInputCard_C8P7m18(title, description, value, onValueChange, modifier, keyboardType, onApply, composer, u0.r_2.A(changed | 1), defaults);
      return q4.n_2.a;
   }
}
