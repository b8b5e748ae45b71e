/*
 * A two-argument callback that, when invoked, reads the shared expanded flag through
 * SettingsDropdownCardKt.isExpanded and passes it to e1_2.a.a.
 * SettingsDropdownCardKt$SettingsDropdownCard$1$2 builds it with its own $expanded$delegate and
 * hands it to q2_2.a.
 */
package com.op.lspdoze.ui.components;

import q0.e1_2;

import u0.m_2;
import u0.q_2;
import u0.v0_2;

final class SettingsDropdownCardKt$SettingsDropdownCard$1$2$2 implements c5.e_2 {
   final v0_2 $expanded$delegate;

   public SettingsDropdownCardKt$SettingsDropdownCard$1$2$2(v0_2 expanded) {
      this.$expanded$delegate = expanded;
   }

	@Override
	public Object invoke(Object obj, Object obj2) {
      invoke((m_2) obj, ((Number) obj2).intValue());
      return q4.n_2.a;
   }

   public final void invoke(m_2 $composer, int $changed) {
      // For $changed = 0 or 1 the body always runs, because 0 & 3 and 1 & 3 differ from 2. For
      // $changed = 2, R() replaces the body only when A() returns true.
      if (($changed & 3) != 2 || !((q_2) $composer).A()) {
         e1_2.a.a(SettingsDropdownCardKt.isExpanded(this.$expanded$delegate), null, $composer, 0);
      } else {
         ((q_2) $composer).R();
      }
   }
}
