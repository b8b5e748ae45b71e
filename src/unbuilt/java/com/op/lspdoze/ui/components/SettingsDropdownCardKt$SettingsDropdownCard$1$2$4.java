/*
 * Emits one menu entry per string in $options. Each entry pairs a label lambda,
 * SettingsDropdownCardKt$SettingsDropdownCard$1$2$4$1$1, with a click action that reports the
 * option through $onValueChange and then clears the shared expanded flag. The click action is kept
 * in $composer's slot and rebuilt only when an f check returns true or the slot is empty.
 */
package com.op.lspdoze.ui.components;

import c5.a_2;

import d5.l_2;

import java.util.Iterator;
import java.util.List;

import u.r_2;

import u0.m_2;
import u0.q_2;
import u0.v0_2;

final class SettingsDropdownCardKt$SettingsDropdownCard$1$2$4 implements c5.f_2 {
   final List<String> $options;
   final c5.c_2 $onValueChange;
   final v0_2 $expanded$delegate;

   public SettingsDropdownCardKt$SettingsDropdownCard$1$2$4(List<String> $options, c5.c_2 $onValueChange, v0_2 expanded) {
      this.$options = $options;
      this.$onValueChange = $onValueChange;
      this.$expanded$delegate = expanded;
   }

   /**
    * The new value is reported first and the flag is cleared after it, so $onValueChange runs
    * while isExpanded still returns true.
    */
   private static final q4.n_2 selectOption(c5.c_2 onValueChange, String option, v0_2 expanded) {
      onValueChange.invoke(option);
      SettingsDropdownCardKt.setExpanded(expanded, false);
      return q4.n_2.a;
   }

	@Override
	public Object invoke(Object obj, Object obj2, Object obj3) {
      invoke((r_2) obj, (m_2) obj2, ((Number) obj3).intValue());
      return q4.n_2.a;
   }

   public final void invoke(r_2 $this$ExposedDropdownMenu, m_2 $composer, int $changed) {
      l_2.e($this$ExposedDropdownMenu, "$this$ExposedDropdownMenu");
      // Mask 17 covers bits 0 and 4. $changed = 16 with A() true goes to R(); 0, 1 and 17 always
      // run the loop.
      if (($changed & 17) != 16 || !((q_2) $composer).A()) {
         List<String> options = $options;
         c5.c_2 onValueChange = $onValueChange;
         v0_2 expanded = $expanded$delegate;
         // An empty options list leaves the loop with nothing to emit, so no entries are added.
         Iterator<String> iterator = options.iterator();

         while (iterator.hasNext()) {
            String option = iterator.next();
            c1.j_2 itemText = c1.p_2.c(1510837552, new SettingsDropdownCardKt$SettingsDropdownCard$1$2$4$1$1(option), $composer);
            q_2 $composer2 = (q_2) $composer;
            $composer2.W(537759239);
            // The non-short-circuit | evaluates both f calls for every item, whatever the first
            // one returns.
            boolean invalid$iv$iv = $composer2.f(onValueChange) | $composer2.f(option);
            Object value$iv$iv = $composer2.L();
            // A new lambda is built and stored through g0 when either f call returned true or the
            // slot still holds u0.l_2.a. Otherwise the stored lambda is reused.
            if (invalid$iv$iv || value$iv$iv == u0.l_2.a) {
               value$iv$iv = (a_2) () -> selectOption(onValueChange, option, expanded);
               $composer2.g0(value$iv$iv);
            }
            a_2 onClick = (a_2) value$iv$iv;
            $composer2.p(false);
            q0.c_2.a(itemText, onClick, null, false, null, null, $composer2, 6);
         }
      } else {
         ((q_2) $composer).R();
      }
   }
}
