/*
 * Holds an immutable key, label and description with value-based equality.
 */
package com.op.lspdoze.ui.components

data class SceneItem(val key: String, val label: String, val description: String)
