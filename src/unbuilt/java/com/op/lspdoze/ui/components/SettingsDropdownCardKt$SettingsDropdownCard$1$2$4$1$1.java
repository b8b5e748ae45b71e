/*
 * A two-argument callback that passes the captured $option string to x3_2.b, with the other
 * arguments left at zero, null or false. SettingsDropdownCardKt$SettingsDropdownCard$1$2$4 creates
 * one instance for each option as that item's label.
 */
package com.op.lspdoze.ui.components;

import q0.x3_2;

import u0.m_2;
import u0.q_2;

final class SettingsDropdownCardKt$SettingsDropdownCard$1$2$4$1$1 implements c5.e_2 {
   final String $option;

   public SettingsDropdownCardKt$SettingsDropdownCard$1$2$4$1$1(String str) {
      this.$option = str;
   }

	@Override
	public Object invoke(Object obj, Object obj2) {
      invoke((m_2) obj, ((Number) obj2).intValue());
      return q4.n_2.a;
   }

   public final void invoke(m_2 $composer, int $changed) {
      if (($changed & 3) != 2 || !((q_2) $composer).A()) {
         x3_2.b(this.$option, null, 0L, 0L, 0L, 0L, 0, false, 0, 0, null, $composer, 0, 262142);
      } else {
         ((q_2) $composer).R();
      }
   }
}
