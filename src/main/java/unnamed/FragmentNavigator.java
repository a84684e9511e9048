package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import pdf.document.scanner.R;

/**
 * Stateless singleton. All navigation state lives in the activity's fragment manager, found by
 * tag.
 */
public final class FragmentNavigator {
    public static final FragmentNavigator INSTANCE = new FragmentNavigator();

    /**
     * Each mask bit selects a default: 2 uses the class name as tag, 4 a null bundle, 8 adds to
     * the back stack, 16 a null back tag, 32 hides the back fragment, 64 uses
     * R.id.fragment_container. For example, mask 126 takes every default.
     */
    public static Fragment navigateToClass$default(FragmentNavigator fragmentNavigator, FragmentActivity activity, Class fragmentClass, String tag, Bundle bundle, boolean addToBackStack, String backTag, boolean hideBack, int containerId, int mask) {
        try {
            String resolvedTag;
            Bundle resolvedBundle;
            boolean resolvedAddToBackStack;
            String resolvedBackTag;
            boolean resolvedHideBack;
            int resolvedContainerId;
            if ((mask & 2) != 0) {
                resolvedTag = fragmentClass.getName();
                NullChecks.checkExpressionValue(resolvedTag, "fragmentClass.name");
            } else {
                resolvedTag = tag;
            }
            if ((mask & 4) != 0) {
                resolvedBundle = null;
            } else {
                resolvedBundle = bundle;
            }
            if ((mask & 8) != 0) {
                resolvedAddToBackStack = true;
            } else {
                resolvedAddToBackStack = addToBackStack;
            }
            if ((mask & 16) != 0) {
                resolvedBackTag = null;
            } else {
                resolvedBackTag = backTag;
            }
            if ((mask & 32) != 0) {
                resolvedHideBack = true;
            } else {
                resolvedHideBack = hideBack;
            }
            if ((mask & 64) != 0) {
                resolvedContainerId = R.id.fragment_container;
            } else {
                resolvedContainerId = containerId;
            }
            NullChecks.checkParameter(activity, "$this$jump");
            NullChecks.checkParameter(fragmentClass, "fragmentClass");
            NullChecks.checkParameter(resolvedTag, "tag");
            // A fresh instance is built on every call, but commitFragment uses an already
            // registered fragment with the same tag instead. newInstance needs an accessible
            // no-arg constructor.
            return fragmentNavigator.commitFragment(activity, (Fragment) fragmentClass.newInstance(), resolvedTag, resolvedBundle, resolvedAddToBackStack, resolvedBackTag, resolvedHideBack, resolvedContainerId);
        } catch (Throwable thrown) {
            // Checked exceptions from newInstance pass through undeclared.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same mask scheme as navigateToClass$default, with the tag defaulting to the fragment's
     * runtime class name.
     */
    public static Fragment navigateToFragment$default(FragmentNavigator fragmentNavigator, FragmentActivity activity, Fragment fragment, String tag, Bundle bundle, boolean addToBackStack, String backTag, boolean hideBack, int containerId, int mask) {
        String resolvedTag;
        boolean resolvedAddToBackStack;
        boolean resolvedHideBack;
        int resolvedContainerId;
        if ((mask & 2) != 0) {
            resolvedTag = fragment.getClass().getName();
            NullChecks.checkExpressionValue(resolvedTag, "fragment::class.java.name");
        } else {
            resolvedTag = tag;
        }
        if ((mask & 4) != 0) {
            bundle = null;
        }
        if ((mask & 8) != 0) {
            resolvedAddToBackStack = true;
        } else {
            resolvedAddToBackStack = addToBackStack;
        }
        if ((mask & 16) != 0) {
            backTag = null;
        }
        if ((mask & 32) != 0) {
            resolvedHideBack = true;
        } else {
            resolvedHideBack = hideBack;
        }
        if ((mask & 64) != 0) {
            resolvedContainerId = R.id.fragment_container;
        } else {
            resolvedContainerId = containerId;
        }
        return fragmentNavigator.commitFragment(activity, fragment, resolvedTag, null, resolvedAddToBackStack, null, resolvedHideBack, resolvedContainerId);
    }

    /**
     * Reuses a fragment already registered under tag, else adds the given one. An added fragment
     * is shown, a fresh one is added with animations. One in any other state is returned without a
     * commit.
     */
    public final Fragment commitFragment(FragmentActivity activity, Fragment fragment, String tag, Bundle bundle, boolean addToBackStack, String backTag, boolean hideBack, int containerId) {
        NullChecks.checkParameter(activity, "$this$jump");
        NullChecks.checkParameter(fragment, "fragment");
        NullChecks.checkParameter(tag, "tag");
        // Looking up by tag first makes repeated navigation to the same tag reuse one instance.
        Fragment target = activity.getSupportFragmentManager().findByTag(tag);
        if (target == null) {
            target = fragment;
        }
        NullChecks.checkExpressionValue(target, "supportFragmentManager.f\u2026entByTag(tag) ?: fragment");
        if (bundle != null) {
            Bundle arguments = target.getArguments();
            if (arguments == null) {
                arguments = new Bundle();
                target.setArguments(arguments);
            }
            NullChecks.checkExpressionValue(arguments, "fragment.arguments ?: Bu\u2026fragment.arguments = it }");
            // Keys from bundle overwrite existing arguments with the same key.
            arguments.putAll(bundle);
        }
        FragmentTransactionImpl transaction = activity.getSupportFragmentManager().openTransaction();
        if (addToBackStack) {
            // The back stack entry is named after the fragment tag.
            transaction.pushToBackStack(tag);
        }
        NullChecks.checkExpressionValue(transaction, "supportFragmentManager  \u2026      }\n                }");
        // A null or empty back tag skips both hiding and recording the back tag.
        if (!(backTag == null || backTag.length() == 0)) {
            if (hideBack) {
                Fragment backFragment = activity.getSupportFragmentManager().findByTag(backTag);
                if (backFragment != null) {
                    // hide the fragment being left
                    transaction.transition = 8194;
                    RecordedTransaction record = (RecordedTransaction) transaction;
                    FragmentRegistry mFragmentManager = backFragment.mFragmentManager;
                    // A fragment owned by another FragmentManager cannot be hidden here and throws
                    // IllegalStateException.
                    if (mFragmentManager != null && mFragmentManager != record.owner) {
                        throw new IllegalStateException(TextHelper.builderOf("Cannot hide Fragment attached to a different FragmentManager. Fragment ")
                                .append(backFragment.toString()).append(" is already attached to a FragmentManager.")
                                .toString());
                    }
                    // Op 4 hides the back fragment in the same transaction that shows or adds the
                    // target.
                    record.appendOp(new FragmentTransactionImpl.TransactionOp(4, backFragment));
                }
            }
            Bundle backArguments = target.getArguments();
            if (backArguments != null) {
                // Recorded only if the target already has arguments, so a call with no bundle on a
                // fragment without arguments stores nothing.
                backArguments.putString("back_fragment_tag", backTag);
            }
        }
        if (target.isAdded()) {
            if (activity.getSupportFragmentManager().findByTag(tag) != null) {
                // show the fragment that is already added
                transaction.transition = 4097;
                RecordedTransaction record = (RecordedTransaction) transaction;
                FragmentRegistry mFragmentManager = target.mFragmentManager;
                // Same ownership rule as for the hidden fragment.
                if (mFragmentManager != null && mFragmentManager != record.owner) {
                    throw new IllegalStateException(TextHelper.builderOf("Cannot show Fragment attached to a different FragmentManager. Fragment ")
                            .append(target.toString()).append(" is already attached to a FragmentManager.").toString());
                }
                record.appendOp(new FragmentTransactionImpl.TransactionOp(5, target));
                // Already added, so it is only shown. No animations are set on this path.
                transaction.submit();
                return target;
            }
        }
        Lifecycle lifecycle = target.getLifecycle();
        NullChecks.checkExpressionValue(lifecycle, "fragment.lifecycle");
        // Past INITIALIZED but not added, the transaction is never submitted, so any hide or back
        // stack step above is dropped.
        if (lifecycle.getCurrentState() != Lifecycle.State.INITIALIZED) {
            return target;
        }
        transaction.enterAnim = R.anim.default_enter;
        transaction.exitAnim = R.anim.default_no_anim;
        transaction.popEnterAnim = R.anim.default_no_anim;
        // Pop animations mirror the forward ones, so going back slides the fragment out.
        transaction.popExitAnim = R.anim.default_exit;
        // Op 1 adds the target into containerId under tag.
        transaction.addOperation(containerId, target, tag, 1);
        transaction.submit();
        return target;
    }

    // Rethrows checked exceptions (e.g. from newInstance) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
