/*
 * Runs one of many small tasks through a single no-argument function: invoke branches on the
 * integer id and casts task to the type that branch expects, so an id paired with a task of
 * another type fails with a ClassCastException. Most branches read or refresh a node, state or
 * service and return a value, Unit or true.
 */
package app.lambdas

import activity.Dispatcher
import activity.DispatcherEntry
import android.app.ActivityOptions
import android.app.PendingIntent
import android.app.RemoteAction
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import bundles.Bundles
import channels.ClosedMarker
import channels.ResultChannel
import compat.OptionsHelper
import controls.Controller
import dims.Dimension
import draw.DrawNode
import editing.EditorNode
import geometry.Area
import geometry.PackedSize
import handles.HandleNode
import handles.HandleNodes
import input.InputHost
import input.InputTarget
import jobs.JobNode
import layout.OffsetState
import layout.ValueProvider
import lists.ListState
import math.MathUtils
import modifiers.ModifierElement
import nodes.NodeUpdates
import observers.ObserverEntry
import observers.ObserverRegistry
import padding.EdgeValues
import padding.Edges
import padding.PaddingKeys
import padding.PaddingNode
import paint.ShaderHolder
import paint.ShaderSource
import painter.ShaderPainter
import progress.Action
import progress.ProgressHolder
import progress.ProgressStateImpl
import registry.RegistryObserver
import registry.RegistryOwner
import saving.RegistryHolder
import saving.SaveableEntry
import scroll.ScrollDelta
import scroll.ScrollStateHolder
import sizing.Bounds
import sizing.FractionProvider
import support.Placeholders
import support.Session
import toggles.ToggleNode

class TaskDispatcher(
    val id: Int, 
    val task: Any?
) : Function0<Any?> {

    /**
     * Yields id 0, so invoking returns the source's shader; size is not stored.
     */
    constructor(source: ShaderSource, size: Long) : this(0, source)

    /**
     * Yields id 21, which runs the action and returns true; controller is not stored.
     */
    constructor(action: Action, controller: Controller) : this(21, action)

    override fun invoke(): Any? =
        when(id) {
            0 -> (task as ShaderHolder).shader
            1 -> DispatcherEntry(task as Dispatcher)
            2 -> (task as ValueProvider).provide()
            3 -> OffsetState(task as ScrollStateHolder, 0f)
            4 -> {
                val painter = task as ShaderPainter
                // 9205357640488583168L is the packed "unspecified" size
                if (painter.size.value.packed == 9205357640488583168L || PackedSize.isEmpty(painter.size.value.packed)) {
                    // Both an unspecified and an empty size return null rather than a shader.
                    null
                } else painter.source.shader
            }
            5 -> {
                val entry = task as SaveableEntry
                // A null value throws IllegalArgumentException before the saver runs, so only
                // initialized entries are saved.
                entry.saver.save(entry, entry.value ?: throw IllegalArgumentException("Value should be initialized"))
            }
            // With no writer the result is null; otherwise an empty Bundle is filled by the writer
            // and returned only if it then holds at least one entry.
            6 -> (task as RegistryHolder).writer?.let {
                Bundles.of(*arrayOf<Pair<String, Any?>>())
                    .apply(it::writeTo)
                    .takeUnless(Bundle::isEmpty)
                }
            7 -> (task as ModifierElement).create()
            8 -> {
                (task as Session).close()
                Unit
            }
            9 -> {
                val actionIntent = (task as RemoteAction).actionIntent
                // From API 34 the send carries an options bundle adjusted by OptionsHelper and a
                // cancelled intent is only logged; on older versions a CanceledException from send
                // reaches the caller.
                if (Build.VERSION.SDK_INT >= 34) {
                    try {
                        actionIntent.send(OptionsHelper.adjust(ActivityOptions.makeBasic()).toBundle())
                    } catch (e: PendingIntent.CanceledException) {
                        Log.e("TextClassification", "error sending pendingIntent: $actionIntent error: $e")
                    }
                } else actionIntent.send()
                Unit
            }
            10 -> {
                val registry = task as ObserverRegistry
                // The loop repeats while the registry still reports pending work, so changes
                // queued during the callbacks are delivered in a later pass.
                do {
                    synchronized(registry.lock) {
                        // isNotifying is set and cleared under the lock and reset in finally, so a
                        // nested call made while a pass is running skips the body instead of
                        // walking the entries again.
                        if (!registry.isNotifying) {
                            registry.isNotifying = true
                            try {
                                val entries = registry.entries
                                val items = entries.items
                                val size = entries.size
                                for (index in 0 until size) {
                                    val entry = items[index] as ObserverEntry
                                    val pending = entry.pending
                                    val callback = entry.callback
                                    val elements = pending.elements
                                    val metadata = pending.metadata
                                    val lastGroup = metadata.size - 2
                                    // Walks the metadata groups, eight slots per word, and calls back for each full slot
                                    if (lastGroup >= 0) {
                                        var group = 0
                                        while (true) {
                                            var word = metadata[group]
                                            // Groups whose word gives the full mask in this test
                                            // are skipped without looking at their slots.
                                            if (((word.inv() shl 7) and word and -9187201950435737472L) != -9187201950435737472L) {
                                                // For a group below lastGroup the shifted value is 0
                                                // and count is 8; for group equal to lastGroup,
                                                // (0).inv() is -1, ushr 31 gives 1 and count is 7,
                                                // so the following break ends the walk after the
                                                // last group.
                                                val count = 8 - ((group - lastGroup).inv() ushr 31)
                                                for (slot in 0 until count) {
                                                    // A slot counts as full when its low byte is below
                                                    // 128; shifting the word right by 8 then brings the
                                                    // next slot's byte down.
                                                    if ((word and 0xffL) < 128L) {
                                                        callback.invoke(elements[(group shl 3) + slot])
                                                    }
                                                    word = word shr 8
                                                }
                                                if (count != 8) {
                                                    break
                                                }
                                            }
                                            if (group == lastGroup) {
                                                break
                                            }
                                            group++
                                        }
                                    }
                                    // Each entry's pending set is emptied after its callbacks, so
                                    // a later pass sees only additions made since.
                                    pending.clear()
                                }
                            } finally {
                                registry.isNotifying = false
                            }
                        }
                    }
                } while (registry.hasPending())
                Unit
            }
            // A detached node yields Placeholders.NONE instead of being computed.
            11 -> (task as HandleNode).let { (if (it.isAttached) HandleNodes.compute(it) else Placeholders.NONE) }
            12 -> {
                (task as RegistryOwner).run { lifecycle.addObserver(RegistryObserver(this, 0)) }
                Unit
            }
            13 -> ((task as InputHost).view as View).context.getSystemService("input_method") as InputMethodManager
            14 -> BaseInputConnection((task as InputTarget).view, false)
            15 -> (task as EditorNode).apply {
                // Clearing layoutCache before invalidating makes the next layout recompute; the
                // branch returns true.
                layoutCache = null
                NodeUpdates.invalidateLayout(this)
                NodeUpdates.invalidateMeasure(this)
                NodeUpdates.invalidateDraw(this)
            }.let { true }
            16 -> Values.wrap((task as JobNode).state())
            17 -> (task as PaddingNode).apply {
                // source keeps the current local padding value and copy gets a fresh EdgeValues
                // built from its four edges; both are null when no value is set.
                val edges = NodeUpdates.currentValueOf(this, PaddingKeys.LOCAL) as Edges?
                source = edges
                copy = edges?.let {
                    EdgeValues(it.left, it.top, it.right, it.bottom)
                }
            }.let { Unit }
            18 -> {
                NodeUpdates.invalidateDraw(task as DrawNode)
                Unit
            }
            // Returns 0f when the holder has no state or the state has no progress.
            19 -> (task as ProgressHolder).state?.let {
                (it as ProgressStateImpl).progress?.fraction()
            } ?: 0f
            20 -> {
                (task as (Any?) -> Any?).invoke(false)
                Unit
            }
            21 -> {
                (task as Action).invoke()
                true
            }
            22 -> Dimension(MathUtils.lerp(Bounds.START, Bounds.END, (task as FractionProvider).invoke()))
            // A ClosedMarker from poll becomes null; any other result is cast to ScrollDelta.
            23 -> (task as ResultChannel).poll().let { (if (it is ClosedMarker) null else it) as ScrollDelta? }
            24 -> (task as ListState).snapshot().total
            25 -> task as Area
            else -> {
                // Every id not matched above lands here and calls onChange with the opposite of
                // the current checked value.
                val node = task as ToggleNode
                node.onChange.invoke(!node.checked)
                Unit
            }
        }

}
