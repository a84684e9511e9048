/*
 * Fragment that lists saved signatures. It inflates a data-bound layout and wires in a view model,
 * itself as click listener, and an adapter. It copies a loading flag from its arguments into the
 * view model. On clicks it either closes the activity or opens the handwriting screen, then posts
 * to a LiveData bus channel whether a signature was started. The binding is valid only between
 * onCreateView and onDestroyView. A nested item decoration spaces the rows and pulls the first row
 * up under the top bar when the list is empty.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obmeren.pdf.function.sign.HandwrittenSignatureActivity;
import com.obmeren.pdf.function.sign.HistorySignAdapter;
import com.obmeren.pdf.function.sign.HistorySignFragmentInitViewLambda1;
import com.obmeren.pdf.function.sign.HistorySignVM;

import java.util.Collection;

import pdf.document.scanner.R;

public final class HistorySignFragment extends BaseFragment implements View.OnClickListener {
    public FragmentHistorySignBinding binding;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToParent is false because the fragment framework adds the returned root itself. If
        // no binding comes back, null is returned and the fragment has no view.
        this.binding = (FragmentHistorySignBinding) DataBindingUtil.inflate(layoutInflater, R.layout.fragment_history_sign, viewGroup, false);

        View view = this.binding != null ? this.binding.getRoot() : null;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding lets the destroyed view hierarchy be released. Nothing may use
        // binding until onCreateView runs again.
        this.binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ViewDataBinding viewDataBinding = this.binding;
        // Requires the binding from onCreateView to be non-null. Setting the lifecycle owner lets
        // LiveData bound in the layout update the views.
        viewDataBinding.setLifecycleOwner(this);
        ((FragmentHistorySignBinding) this.binding).setViewModel(ViewModelLocator.get(this, HistorySignVM.class, new HistorySignVM.Factory()));
        ((FragmentHistorySignBinding) this.binding).setClickListener(this);

        // The decoration needs the top bar view to compute the first row's offset. The layout
        // manager is vertical (orientation 1) and not reversed.
        final RecyclerView listView = this.binding.listView;
        listView.addItemDecoration(new TopBarItemDecoration(this.binding.topBar));
        listView.setLayoutManager(new LinearLayoutManager(requireContext(), 1, false));
        HistorySignAdapter adapter = new HistorySignAdapter();
        adapter.listener = new HistorySignFragmentInitViewLambda1(this);
        listView.setAdapter(adapter);

        // The flag is applied only when arguments exist, a view model is bound and its loading
        // field is set. A missing key reads as false.
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            boolean loading = arguments.getBoolean("ognweinb_xnviwb");
            HistorySignVM viewModel = this.binding.viewModel;
            if (viewModel != null) {
                ObservableBoolean loadingState = viewModel.loading;
                if (loadingState != null) {
                    loadingState.set(loading);
                }
            }
        }
    }

    /**
     * Debounces per view using a timestamp stored as a view tag. A click within 2000 ms of the
     * last accepted click is dropped without touching the tag, so the window always counts from
     * the accepted click. For example, after a click accepted at 10000, a click at 11500 (elapsed
     * 1500) is ignored, and a click at 12100 (elapsed 2100) is accepted and stores 12100. A stored
     * 0 or a negative elapsed time counts as accepted.
     */
    @Override
    public void onClick(View view) {
        boolean handwriteSignWrote = false;
        boolean gapSmall = false;
        if (view != null) {
            Object obj = view.getTag(R.id.tag_key_click_interval);
            Long finalObj = obj instanceof Long ? (Long) obj : null;
            long now = System.currentTimeMillis();
            if (finalObj != null) {
                long elapsed = now - finalObj;
                // Ignore clicks arriving within two seconds of the previous one
                if (finalObj != 0 && elapsed >= 0 && elapsed < 2000) {
                    gapSmall = true;
                } else {
                    view.setTag(R.id.tag_key_click_interval, now);
                    gapSmall = false;
                }
            } else {
                view.setTag(R.id.tag_key_click_interval, now);
                gapSmall = false;
            }
        }
        if (gapSmall) {
            return;
        }
        if (view != null) {
            if (view.equals(binding.cancelButton)) {
                requireActivity().finish();
            } else if (view.equals(binding.signButton)) {
                HandwrittenSignatureActivity.Companion companion = HandwrittenSignatureActivity.Companion;
                Context requireActivity = requireActivity();
                Intent intent = new Intent(requireActivity, HandwrittenSignatureActivity.class);
                intent.putExtra("start_from", true);
                requireActivity.startActivity(intent);
                handwriteSignWrote = true;
            }
            // Every click that passes the debounce posts here: true only for the sign button,
            // false for cancel or any other view.
            MutableLiveData data = LiveDataBus.Holder.INSTANCE.with("oirngnwi_ansuw");
            data.setValue(handwriteSignWrote);
        }
    }

    @Override
    public void clearFindViewByIdCache() {
    }

    /**
     * Item decoration that gives each row side and bottom spacing, and sets a top offset only for
     * the first adapter position, based on whether the list has items.
     */
    public static final class TopBarItemDecoration extends RecyclerView.ItemDecoration {
        public final View topBar;

        public TopBarItemDecoration(View topbar) {
            super();

            this.topBar = topbar;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
            outRect.set(0, 0, 0, 0);
            int pixelOffset = ResourceUtils.getDimen(R.dimen.history_sign_std_spacing);
            // A view not yet bound reports a position other than 0, so it keeps only the side and
            // bottom spacing.
            int index = parent.getChildAdapterPosition(view);
            outRect.set(pixelOffset, 0, pixelOffset, pixelOffset);
            RecyclerView.Adapter adapter = parent.getAdapter();
            // An adapter that is not a BaseListAdapter leaves the collection null, which is then
            // treated as an empty list.
            BaseListAdapter baseListAdapter = adapter instanceof BaseListAdapter ? (BaseListAdapter) adapter : null;
            if (index != 0) {
                return;
            }
            Collection collection = null;
            if (baseListAdapter != null) {
                collection = baseListAdapter.getItems();
            }
            // With no items the first row slides up under the top bar
            boolean b = collection == null || collection.isEmpty();
            if (b) {
                // The top offset is minus the bar height. For example, a 56 px bar gives top =
                // -56, so the row overlaps the bar. With items present, the first row is instead
                // pushed down by the standard spacing.
                outRect.top = -this.topBar.getHeight();
            } else {
                outRect.top = pixelOffset;
            }
        }
    }
}
