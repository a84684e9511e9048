/*
 * Opens fragments in an activity's container. Every entry point ends in commitFragment, whether it
 * uses Kotlin default arguments or a bit mask that picks the defaults. commitFragment finds or
 * takes the target, merges the bundle into its arguments and may hide the fragment named by the
 * back tag. In the same transaction it then shows a fragment that is already added, or adds a new
 * one with animations. popBackStack and popSelf undo this, and they skip the pop while the
 * manager's state is saved.
 */
package unnamed

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import pdf.document.scanner.R

/**
 * Stateless singleton. All navigation state lives in the activity's fragment manager, found by
 * tag.
 *
 * Every call form that the screens use goes through commitFragment, with the defaults of the mask
 * scheme below: the class name as tag, no bundle, on the back stack, no back tag, the back
 * fragment hidden, R.id.fragment_container.
 */
object FragmentNavigator {

    /**
     * Each mask bit selects a default: 2 uses the class name as tag, 4 a null bundle, 8 adds to
     * the back stack, 16 a null back tag, 32 hides the back fragment, 64 uses
     * R.id.fragment_container. For example, mask 126 takes every default.
     */
    @JvmStatic
    fun `navigateToClass$default`(fragmentNavigator: FragmentNavigator, activity: FragmentActivity, fragmentClass: Class<out Fragment>, tag: String?, bundle: Bundle?, addToBackStack: Boolean, backTag: String?, hideBack: Boolean, containerId: Int, mask: Int): Fragment {
        // A fresh instance is built on every call, but commitFragment uses an already
        // registered fragment with the same tag instead. newInstance needs an accessible
        // no-arg constructor.
        return fragmentNavigator.`navigateToFragment$default`(fragmentNavigator, activity, fragmentClass.newInstance(),
            if (mask and 2 != 0) fragmentClass.name else tag, bundle, addToBackStack, backTag, hideBack, containerId, mask and 2.inv())
    }

    /**
     * Same mask scheme as navigateToClass$default, with the tag defaulting to the fragment's
     * runtime class name.
     */
    @JvmStatic
    fun `navigateToFragment$default`(fragmentNavigator: FragmentNavigator, activity: FragmentActivity, fragment: Fragment, tag: String?, bundle: Bundle?, addToBackStack: Boolean, backTag: String?, hideBack: Boolean, containerId: Int, mask: Int): Fragment {
        // If bit 2 is clear and tag is null, tag!! throws NullPointerException.
        // navigateToClass$default resolves the tag itself and then clears bit 2, so its tag
        // reaches this call unchanged. Example: mask 124 keeps the given tag and takes the other
        // five defaults, while mask 0 passes every argument as given.
        return fragmentNavigator.commitFragment(
            activity, fragment,
            if (mask and 2 != 0) fragment.javaClass.name else tag!!,
            if (mask and 4 != 0) null else bundle,
            if (mask and 8 != 0) true else addToBackStack,
            if (mask and 16 != 0) null else backTag,
            if (mask and 32 != 0) true else hideBack,
            if (mask and 64 != 0) R.id.fragment_container else containerId
        )
    }

    /** The name the history list uses for navigateToFragment$default. */
    @JvmStatic
    fun `navigateTo$default`(fragmentNavigator: FragmentNavigator, activity: FragmentActivity, fragment: Fragment, tag: String?, bundle: Bundle?, addToBackStack: Boolean, backTag: String?, hideBack: Boolean, containerId: Int, mask: Int): Fragment =
        `navigateToFragment$default`(fragmentNavigator, activity, fragment, tag, bundle, addToBackStack, backTag, hideBack, containerId, mask)

    /** The $default form, called from Kotlin with the navigator passed in. */
    fun navigateToFragment(fragmentNavigator: FragmentNavigator, activity: FragmentActivity, fragment: Fragment, tag: String?, bundle: Bundle?, addToBackStack: Boolean, backTag: String?, hideBack: Boolean, containerId: Int, mask: Int): Fragment =
        `navigateToFragment$default`(fragmentNavigator, activity, fragment, tag, bundle, addToBackStack, backTag, hideBack, containerId, mask)

    /**
     * A null tag becomes the runtime class name here. The back tag stays null, so nothing is
     * hidden whatever hideBack is.
     */
    fun navigateToFragment(activity: FragmentActivity, fragment: Fragment, tag: String? = null, bundle: Bundle? = null, addToBackStack: Boolean = true): Fragment =
        activity.commitFragment(fragment, addToBackStack, tag ?: fragment.javaClass.name, bundle)

    /** Opens a fresh [clazz] with [extras] as arguments; [destTag] names the fragment to go back to. */
    fun navigateToClass(activity: FragmentActivity, clazz: Class<out Fragment>, extras: Bundle? = null, destTag: String? = null): Fragment =
        activity.navigateToClass(clazz, bundle = extras, backTag = destTag)

    /**
     * As in the mask form, the instance built here is dropped when commitFragment finds one under
     * tag.
     */
    fun FragmentActivity.navigateToClass(fragmentClass: Class<out Fragment>, addToBackStack: Boolean = true, tag: String = fragmentClass.name, bundle: Bundle? = null, backTag: String? = null): Fragment =
        commitFragment(fragmentClass.newInstance(), addToBackStack, tag, bundle, backTag)

    /**
     * Reorders its arguments into commitFragment's order: tag, bundle, addToBackStack, backTag,
     * hideBack, containerId.
     */
    fun FragmentActivity.commitFragment(fragment: Fragment, addToBackStack: Boolean = true, tag: String = fragment.javaClass.name, bundle: Bundle? = null, backTag: String? = null, hideBack: Boolean = true, containerId: Int = R.id.fragment_container): Fragment =
        commitFragment(this, fragment, tag, bundle, addToBackStack, backTag, hideBack, containerId)

    /**
     * Reuses a fragment already registered under tag, else adds the given one. An added fragment
     * is shown, a fresh one is added with animations. One in any other state is returned without a
     * commit.
     */
    fun commitFragment(activity: FragmentActivity, fragment: Fragment, tag: String, bundle: Bundle?, addToBackStack: Boolean, backTag: String?, hideBack: Boolean, containerId: Int): Fragment {
        // Looking up by tag first makes repeated navigation to the same tag reuse one instance.
        val target = activity.supportFragmentManager.findFragmentByTag(tag) ?: fragment
        if (bundle != null) {
            // A fragment without arguments first gets a new empty Bundle, so the merge always has
            // a target. When bundle is null, the arguments are left as they were, even if they are
            // null.
            val arguments = target.arguments ?: Bundle().also { target.arguments = it }
            // Keys from bundle overwrite existing arguments with the same key.
            arguments.putAll(bundle)
        }
        val transaction = activity.supportFragmentManager.beginTransaction()
        if (addToBackStack) {
            // The back stack entry is named after the fragment tag.
            transaction.addToBackStack(tag)
        }
        // A null or empty back tag skips both hiding and recording the back tag.
        if (!(backTag == null || backTag.length == 0)) {
            if (hideBack) {
                // The back fragment is looked up in the same manager as the target. If none is
                // registered under backTag, nothing is hidden, but the back tag is still recorded
                // below.
                val backFragment = activity.supportFragmentManager.findFragmentByTag(backTag)
                if (backFragment != null) {
                    // hide the fragment being left
                    transaction.setTransition(8194)
                    // A fragment owned by another FragmentManager cannot be hidden here and throws
                    // IllegalStateException. It is hidden in the same transaction that shows or
                    // adds the target.
                    transaction.hide(backFragment)
                }
            }
            // This putString runs after the putAll above, so back_fragment_tag replaces any entry
            // of that name that came in the bundle.
            val backArguments = target.arguments
            if (backArguments != null) {
                // Recorded only if the target already has arguments, so a call with no bundle on a
                // fragment without arguments stores nothing.
                backArguments.putString("back_fragment_tag", backTag)
            }
        }
        if (target.isAdded) {
            // The second lookup tells a fragment found by tag apart from the one passed in.
            // Example: the caller passes a fragment already added under another tag, and nothing
            // is registered under tag. The lookup misses, the lifecycle check below sees a state
            // past INITIALIZED, and the fragment is returned without a commit.
            if (activity.supportFragmentManager.findFragmentByTag(tag) != null) {
                // show the fragment that is already added
                transaction.setTransition(4097)
                // Same ownership rule as for the hidden fragment.
                transaction.show(target)
                // Already added, so it is only shown. No animations are set on this path.
                transaction.commit()
                // The result is the live fragment under tag, which may differ from the argument,
                // so callers must use the result to reach it.
                return target
            }
        }
        // Past INITIALIZED but not added, the transaction is never submitted, so any hide or back
        // stack step above is dropped.
        if (target.lifecycle.currentState != Lifecycle.State.INITIALIZED) {
            return target
        }
        // Pop animations mirror the forward ones, so going back slides the fragment out.
        transaction.setCustomAnimations(R.anim.default_enter, R.anim.default_no_anim, R.anim.default_no_anim, R.anim.default_exit)
        // The target is added into containerId under tag.
        transaction.add(containerId, target, tag)
        // commit schedules the transaction instead of running it, so a findFragmentByTag right
        // after may not see the new fragment yet. commit throws IllegalStateException once the
        // activity's state is saved.
        transaction.commit()
        return target
    }
}

/** Pops the back stack of the manager that holds this fragment, unless its state is saved. */
fun Fragment.popBackStack() {
    // parentFragmentManager throws IllegalStateException for a fragment that is not attached to a
    // manager.
    val manager = parentFragmentManager
    // After the state is saved a pop would throw IllegalStateException, so the request is dropped,
    // not deferred.
    if (!manager.isStateSaved) manager.popBackStack()
}

/** Pops this fragment's own back stack entry (named by its tag) and what lies above it. */
fun Fragment.popSelf() {
    val manager = parentFragmentManager
    // The name matches the entry that commitFragment adds under the fragment's tag. A fragment
    // added without a back stack entry has no entry of that name, and then nothing is popped.
    if (!manager.isStateSaved) manager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
}
