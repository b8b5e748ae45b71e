/*
 * Lays out a settings card with a title, a description and a dropdown. SettingsDropdownCard builds
 * a $dirty bit word from its arguments and keeps one Boolean holder for the expanded flag in
 * $composer's slots. It emits title and description through x3_2.b, then hands value, options and
 * onValueChange to SettingsDropdownCardKt$SettingsDropdownCard$1$2 inside k1_2.a. The nested
 * lambdas read and write the flag through isExpanded and setExpanded. After the body, a restart
 * action re-invokes the function through recompose.
 */
package com.op.lspdoze.ui.components;

import d5.l_2;

import h2.z_2;

import i1.a_2;
import i1.o_2;
import i1.r_2;

import java.util.List;

import q0.a0_2;
import q0.b0_2;
import q0.j4_2;
import q0.k1_2;
import q0.k4_2;
import q0.x3_2;

import s2.n0;

import u.a1_2;

import u0.l1_2;
import u0.m_2;
import u0.q1_2;
import u0.q_2;
import u0.s2_2;
import u0.v0_2;

public final class SettingsDropdownCardKt {

   /**
    * Each parameter owns a 3-bit slot in $dirty: title 0-2, description 3-5, value 6-8, options
    * 9-11, onValueChange 12-14, modifier 15-17. A set defaults bit forces the slot to its all-ones
    * pair, and a slot already set by the caller is kept. Otherwise f or h picks the high value (4
    * shifted) or the low value (2 shifted).
    */
   public static final void SettingsDropdownCard(String title, String description, String value, List<String> options, c5.c_2 onValueChange, r_2 modifier, m_2 composer, int changed, int defaults) {
      l_2.e(title, "title");
      l_2.e(description, "description");
      l_2.e(value, "value");
      l_2.e(options, "options");
      l_2.e(onValueChange, "onValueChange");
      q_2 $composer = (q_2) composer;
      $composer.X(-1309790406);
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
         // options and onValueChange are checked with h, while the strings and modifier use f.
         $dirty |= $composer.h(options) ? 2048 : 1024;
      }
      if ((defaults & 16) != 0) {
         $dirty |= 24576;
      } else if ((changed & 24576) == 0) {
         $dirty |= $composer.h(onValueChange) ? 16384 : 8192;
      }
      if ((defaults & 32) != 0) {
         $dirty |= 196608;
      } else if ((196608 & changed) == 0) {
         $dirty |= $composer.f(modifier) ? 131072 : 65536;
      }
      // Skip when no argument changed and the composer allows skipping
      if (($dirty & 74899) != 74898 || !$composer.A()) {
         // Mask 74899 is bit 0 plus the low bit of each slot (2, 16, 128, 1024, 8192, 65536). For
         // example, f(value) returning true stores 256 instead of 128, and this body runs.
         // modifier falls back to o_2.a when defaults bit 5 (32) is set.
         r_2 modifier2 = (defaults & 32) != 0 ? o_2.a : modifier;
         // Remembered expanded state of the menu
         $composer.W(1291977843);
         Object value$iv$iv = $composer.L();
         u0.e_2 empty = u0.l_2.a;
         // On the first pass the slot holds u0.l_2.a, so u0.r_2.s wraps Boolean.FALSE and g0
         // stores it. The menu flag therefore starts false, and later passes reuse the same
         // holder.
         if (value$iv$iv == empty) {
            value$iv$iv = u0.r_2.s(Boolean.FALSE);
            $composer.g0(value$iv$iv);
         }
         v0_2 expanded = (v0_2) value$iv$iv;
         $composer.p(false);
         r_2 modifier3 = u.b_2.k(modifier2.c(a1_2.a), 20);
         u.q_2 columnMeasurePolicy = u.p_2.a(u.h_2.c, i1.c_2.p, $composer, 0);
         int compositeKeyHash = Long.hashCode($composer.T);
         l1_2 localMap = $composer.l();
         r_2 modifier4 = a_2.c(modifier3, $composer);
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
         // $dirty & 14 passes only title's slot, in bits 1-3.
         x3_2.b(title, null, ((a0_2) $composer.j(colorScheme)).q, 0L, 0L, 0L, 0, false, 0, 0, titleStyle, $composer, $dirty & 14, 131066);
         u.b_2.c(a1_2.c(o_2.a, 4), $composer);
         n0 descriptionStyle = ((j4_2) $composer.j(typography)).l;
         // description's slot is shifted down by 3 into the same bits; for example, $dirty = 32
         // gives 4.
         x3_2.b(description, null, ((a0_2) $composer.j(colorScheme)).s, 0L, 0L, 0L, 0, false, 0, 0, descriptionStyle, $composer, $dirty >> 3 & 14, 131066);
         u.b_2.c(a1_2.c(o_2.a, 12), $composer);
         boolean menuExpanded = isExpanded(expanded);
         $composer.W(954135585);
         Object value$iv$iv2 = $composer.L();
         if (value$iv$iv2 == empty) {
            // A StateFunction over the same expanded holder, built once and reused as k1_2.a's
            // second argument.
            value$iv$iv2 = new StateFunction(expanded, 2);
            $composer.g0(value$iv$iv2);
         }
         c5.c_2 onExpandedChange = (c5.c_2) value$iv$iv2;
         $composer.p(false);
         // Only this lambda receives value, options and onValueChange. The flag word 3120 is fixed
         // and does not depend on $dirty.
         k1_2.a(menuExpanded, onExpandedChange, null, c1.p_2.c(-1726482386, new SettingsDropdownCardKt$SettingsDropdownCard$1$2(value, expanded, options, onValueChange), $composer), $composer, 3120);
         $composer.p(true);
         modifier = modifier2;
      } else {
         $composer.R();
      }
      // This runs on both the executed and the skipped path, so a restart action is attached
      // whenever r() returns non-null.
      q1_2 endRestartGroup = $composer.r();
      if (endRestartGroup != null) {
         // modifier was overwritten with modifier2 when the body ran, so the restart captures the
         // defaulted value.
         r_2 restartModifier = modifier;
         endRestartGroup.d = (composer1, force) -> recompose(title, description, value, options, onValueChange, restartModifier, changed, defaults, (m_2) composer1, (Integer) force);
      }
   }

   /**
    * The holder's value is cast to Boolean. It starts as Boolean.FALSE, and setExpanded only
    * writes booleans.
    */
   static final boolean isExpanded(v0_2 expanded) {
      return (Boolean) expanded.getValue();
   }

   /**
    * A false written here by a selection or collapse is what isExpanded returns on its next read.
    */
   static final void setExpanded(v0_2 expanded, boolean value) {
      expanded.setValue(value);
   }

   /**
    * Wraps setExpanded so that it returns q4.n_2.a; onExpandedChange exposes it.
    */
   private static final q4.n_2 updateExpanded(v0_2 expanded, boolean value) {
      setExpanded(expanded, value);
      return q4.n_2.a;
   }

   /**
    * Re-enters SettingsDropdownCard with changed | 1 passed through u0.r_2.A, the same defaults,
    * and the composer given to the restart action.
    */
   private static final q4.n_2 recompose(String title, String description, String value, List options, c5.c_2 onValueChange, r_2 modifier, int changed, int defaults, m_2 composer, int force) {
      SettingsDropdownCard(title, description, value, options, onValueChange, modifier, composer, u0.r_2.A(changed | 1), defaults);
      return q4.n_2.a;
   }

   public static q4.n_2 onExpandedChange(v0_2 expanded, boolean value) {
      return updateExpanded(expanded, value);
   }
}
