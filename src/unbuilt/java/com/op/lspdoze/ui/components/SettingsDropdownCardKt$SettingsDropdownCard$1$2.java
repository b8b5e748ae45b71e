/*
 * Fills the dropdown box passed as receiver. It passes $value to q2_2.a together with a
 * once-created IndexedFunction callback and SettingsDropdownCardKt$SettingsDropdownCard$1$2$2. It
 * then calls the receiver's a(...) with the current expanded flag, a once-created StateAction and
 * SettingsDropdownCardKt$SettingsDropdownCard$1$2$4, which lists $options. Both created objects
 * are kept in $composer's slots and reused on later passes. The nested lambdas share
 * $expanded$delegate with the enclosing card.
 */
package com.op.lspdoze.ui.components;

import c5.a_2;

import d5.l_2;

import i1.r_2;

import java.util.List;

import q0.c1_2;
import q0.l3;
import q0.m3_2;
import q0.q2_2;

import u.a1_2;

import u0.m_2;
import u0.q_2;
import u0.s2_2;
import u0.v0_2;

final class SettingsDropdownCardKt$SettingsDropdownCard$1$2 implements c5.f_2 {
   final String $value;
   final v0_2 $expanded$delegate;
   final List<String> $options;
   final c5.c_2 $onValueChange;

   public SettingsDropdownCardKt$SettingsDropdownCard$1$2(String $value, v0_2 expanded, List<String> $options, c5.c_2 $onValueChange) {
      this.$value = $value;
      this.$expanded$delegate = expanded;
      this.$options = $options;
      this.$onValueChange = $onValueChange;
   }

   /**
    * Public forwarder to ignoreValueChange, which only hands the string to l_2.e and returns
    * q4.n_2.a.
    */
   public static q4.n_2 onReadOnlyValueChange(String it) {
      return ignoreValueChange(it);
   }

   /**
    * Public forwarder to collapse, which writes false into the shared flag.
    */
   public static q4.n_2 onDismiss(v0_2 expanded) {
      return collapse(expanded);
   }

   // The field is read-only, so typed values are ignored
   private static final q4.n_2 ignoreValueChange(String it) {
      l_2.e(it, "it");
      return q4.n_2.a;
   }

   private static final q4.n_2 collapse(v0_2 expanded) {
      SettingsDropdownCardKt.setExpanded(expanded, false);
      return q4.n_2.a;
   }

	@Override
	public Object invoke(Object obj, Object obj2, Object obj3) {
      invoke((c1_2) obj, (m_2) obj2, ((Number) obj3).intValue());
      return q4.n_2.a;
   }

   public final void invoke(c1_2 $this$ExposedDropdownMenuBox, m_2 $composer, int $changed) {
      int $dirty;
      l_2.e($this$ExposedDropdownMenuBox, "$this$ExposedDropdownMenuBox");
      // When bits 1-2 of $changed are both clear, the receiver is checked with f if bit 3 is clear
      // and with h otherwise. A true result adds 4 and a false one adds 2; for example, $changed =
      // 0 with a false result gives $dirty = 2.
      if (($changed & 6) == 0) {
         q_2 $composer2 = (q_2) $composer;
         $dirty = $changed | ((($changed & 8) == 0 ? $composer2.f($this$ExposedDropdownMenuBox) : $composer2.h($this$ExposedDropdownMenuBox)) ? 4 : 2);
      } else {
         $dirty = $changed;
      }
      // Mask 19 covers bits 0, 1 and 4. For example, $changed = 16 with a false check gives 18,
      // which can skip when A() is true; a true check gives 20, which masks to 16, so the body
      // runs.
      if (($dirty & 19) != 18 || !((q_2) $composer).A()) {
         r_2 menuModifier = c1_2.b($this$ExposedDropdownMenuBox, a1_2.a);
         s2_2 shapes = m3_2.a;
         q_2 $composer2 = (q_2) $composer;
         a0.d_2 shape = ((l3) $composer2.j(shapes)).d;
         String str = $value;
         $composer2.W(1909185937);
         Object value$iv$iv2 = $composer2.L();
         u0.e_2 empty = u0.l_2.a;
         // The callback is created only while the slot holds u0.l_2.a. Later passes reuse it even
         // when $value changes.
         if (value$iv$iv2 == empty) {
            value$iv$iv2 = new IndexedFunction(1);
            $composer2.g0(value$iv$iv2);
         }
         c5.c_2 onValueChange$iv = (c5.c_2) value$iv$iv2;
         $composer2.p(false);
         // $value is passed as the first argument, but the change callback here is the stored
         // IndexedFunction, not $onValueChange. $onValueChange is handed only to the menu items
         // below.
         q2_2.a(str, onValueChange$iv, menuModifier, false, true, null, null, null, c1.p_2.c(1818274263, new SettingsDropdownCardKt$SettingsDropdownCard$1$2$2($expanded$delegate), $composer2), null, null, null, false, 0, 0, shape, null, $composer2, 805330992, 0, 6290920);
         // The flag is read on every pass, so the first argument to a(...) follows the shared
         // state.
         boolean menuExpanded = SettingsDropdownCardKt.isExpanded($expanded$delegate);
         $composer2.W(1909199843);
         v0_2 expanded = $expanded$delegate;
         Object value$iv$iv3 = $composer2.L();
         // Same once-only pattern: the StateAction wrapping expanded is made on the first pass and
         // reused afterwards.
         if (value$iv$iv3 == empty) {
            value$iv$iv3 = new StateAction(expanded, 2);
            $composer2.g0(value$iv$iv3);
         }
         a_2 onDismissRequest = (a_2) value$iv$iv3;
         $composer2.p(false);
         // The last flag word is 6 plus the receiver's $dirty bits moved up three places. For
         // example, $dirty = 4 gives 4 << 3 & 112 = 32, so the word is 38.
         $this$ExposedDropdownMenuBox.a(menuExpanded, onDismissRequest, null, null, false, null, 0L, 0.0F, 0.0F, c1.p_2.c(1818141616, new SettingsDropdownCardKt$SettingsDropdownCard$1$2$4($options, $onValueChange, $expanded$delegate), $composer2), $composer2, 48, 6 | $dirty << 3 & 112);
         return;
      }
      ((q_2) $composer).R();
   }
}
