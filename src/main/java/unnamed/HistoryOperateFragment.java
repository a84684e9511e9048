/*
 * Shows a folder picker where the user chooses the destination for copying or moving items held in
 * HistoryDataModel. The operation type comes from the fragment arguments and sets the confirm
 * button's label. The model drives the file list, the breadcrumb path and the loading state
 * through LiveData observers bound to the view lifecycle. Navigation always goes through the
 * model's navigateTo, whether from the breadcrumb, a list click or the back button, and starts at
 * the root folder. Cancel empties the model's pending lists and pops the back stack, while confirm
 * starts a coroutine that runs the operation. onCreateView must run before onViewCreated, because
 * the latter reads historyVM and operateType.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.getbase.floatingactionbutton.extension.BadgeFab;
import com.mopub.volley.toolbox.Threads;
import com.obmeren.pdf.function.folder.FolderHolder;
import com.obmeren.pdf.function.folder.FolderIndicator;
import com.obmeren.pdf.function.history.HistoryDataModel;
import com.obmeren.pdf.function.history.AddFolderConfirmHandler;
import com.obmeren.pdf.function.history.FileListClickHandler;
import com.obmeren.pdf.function.history.FolderSelectHandler;
import com.obmeren.pdf.function.history.HandleOperateErrorHandler;
import com.obmeren.pdf.function.history.HandleOperateItemsKt;
import com.obmeren.pdf.ui.widget.LoadingView2;
import com.obmeren.pdf.utils.AddFolderDialog;
import com.obmeren.pdf.utils.AddFolderDialogLambda;
import com.obmeren.pdf.utils.DialogHelper;

import kotlin.NoWhenBranchMatchedException;

import pdf.document.scanner.R;

public final class HistoryOperateFragment extends BaseFragment implements View.OnClickListener {
    public static final int DEFAULT_INDEX = 0;

    /**
     * Fetched through ViewModelHelper with the host activity in onCreateView, so it stays null
     * until then.
     */
    public HistoryDataModel historyVM;
    /**
     * Stays COPY when the fragment has no arguments; otherwise onCreateView replaces it.
     */
    public HistoryDataModel.ClipOperateType operateType = HistoryDataModel.ClipOperateType.COPY;
    /**
     * Navigation begins here, and the first breadcrumb node points to it.
     */
    public final FileItem startFolder = FileItem.ROOT;
    /**
     * While false, taps on the operate button are ignored.
     */
    public boolean operationEnabled = true;

    public TextView title;
    public LoadingView2 loadingView;
    public ImageView btnBack;
    public TextView btnCancel;
    public TextView btnOperate;
    public BadgeFab btnAddFolder;

    public RecyclerView fileList;
    public FolderIndicator folderIndicator;
    public FileOperationAdapter fileAdapter;

    public static final HistoryDataModel getViewModel(HistoryOperateFragment fragment) {
        return fragment.historyVM;
    }

    public static final LoadingView2 getLoadingView(HistoryOperateFragment fragment) {
        return fragment.loadingView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        historyVM = (HistoryDataModel) ViewModelHelper.getViewModel(requireActivity(), HistoryDataModel.class, null, 2);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key falls back to COPY's name, but a stored name that matches no
            // ClipOperateType constant makes valueOf throw IllegalArgumentException.
            String type = arguments.getString("dogmwn_snqin", HistoryDataModel.ClipOperateType.COPY.name());
            operateType = HistoryDataModel.ClipOperateType.valueOf(type);
        }
        return inflater.inflate(R.layout.fragment_history_operate, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on each resume; the badge is shown while billing is not enabled, and onClick
        // later reads it to choose between the billing dialog and the folder dialog.
        btnAddFolder.setShowBadge(!BillingHelper.instance.isBillingEnabled());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        title = view.findViewById(R.id.title);
        loadingView = view.findViewById(R.id.loading_view2);
        btnBack = view.findViewById(R.id.btn_back);
        btnCancel = view.findViewById(R.id.btn_cancel);
        btnOperate = view.findViewById(R.id.btn_operate);
        fileList = view.findViewById(R.id.file_list);
        folderIndicator = view.findViewById(R.id.folder_indicator);
        btnAddFolder = view.findViewById(R.id.btn_add_folder);

        // All four buttons share this fragment as listener, and onClick tells them apart by view
        // id.
        View[] clickableViews = new View[]{btnBack, btnCancel, btnOperate, btnAddFolder};
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(this);
        }

        // ordinal 0 is copy, 1 is move
        int ordinal = operateType.ordinal();
        int textRes;
        if (ordinal == 0) {
            textRes = R.string.pdfs_copy;
        } else if (ordinal == 1) {
            textRes = R.string.pdfs_move;
        } else {
            // Any further ClipOperateType constant reaches this branch and throws, so a new type
            // needs its own label branch.
            throw new NoWhenBranchMatchedException();
        }
        btnOperate.setText(textRes);

        HistoryDataModel model = historyVM;
        // Binding to the view lifecycle stops these observers when the view is destroyed, and each
        // new view adds them again.
        model.getItemsLiveData().observe(getViewLifecycleOwner(), new HistoryListObserver<>(this, model));
        model.getPathLiveData().observe(getViewLifecycleOwner(), new FolderIndicatorObserver(folderIndicator));
        model.getLoadingLiveData().observe(getViewLifecycleOwner(), new ButtonToneObserver<>(this));

        initIndicator();
        initFileList();
        // Called last, so the observers and the adapter already exist when the model publishes the
        // root folder's items.
        historyVM.navigateTo(startFolder);
    }

    private void initIndicator() {
        FolderIndicator indicator = folderIndicator;
        indicator.setOnNodeClickListener(new FolderSelectHandler(this));
        indicator.setupAdapter(FolderHolder.class, R.layout.recycler_item_folder_indicator);
        String rootName = ResourceUtils.getString(R.string.tab_name_history);
        // This root node is index 0 of the indicator, so back navigation only acts once a deeper
        // node exists.
        indicator.addNode(new FolderHolder.FsNode(rootName, startFolder));
    }

    private void initFileList() {
        RecyclerView list = fileList;
        list.setLayoutManager(new LinearLayoutManager(list.getContext(), RecyclerView.VERTICAL, false));
        FileOperationAdapter adapter = new FileOperationAdapter();
        adapter.onItemClick = new FileListClickHandler(this);
        list.setAdapter(adapter);
        fileAdapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_back) {
            HistoryDataModel model = historyVM;
            FolderIndicator indicator = folderIndicator;
            int nodeCount = indicator.getNodeCount();
            if (nodeCount > 1) {
                // With nodes root, A, B the count is 3, so index 1 (A) is the parent; with only
                // root (count 1) back does nothing.
                FolderIndicator.Node parentNode = indicator.getNodeAt(nodeCount - 2);
                // A node that is not an FsNode carries no folder to open, so it is skipped.
                if (parentNode instanceof FolderHolder.FsNode) {
                    model.navigateTo(((FolderHolder.FsNode) parentNode).fileSystem);
                }
            }
        } else if (id == R.id.btn_cancel) {
            HistoryDataModel model = historyVM;
            // Emptying all four pending lists leaves the shared model with no leftover items after
            // cancelling.
            model.clipList.clear();
            model.conflictList.clear();
            model.copyList.clear();
            model.skipList.clear();
            FragmentActivity activity = getActivity();
            if (activity != null) {
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                // Popping after the state is saved would throw IllegalStateException, and an empty
                // back stack has nothing to pop, so in either case the screen stays open.
                if (fragmentManager.getBackStackEntryCount() > 0 && !fragmentManager.isStateSaved()) {
                    fragmentManager.popBackStack();
                }
            }
        } else if (id == R.id.btn_operate) {
            if (operationEnabled) {
                handleOperate();
            }
        } else if (id == R.id.btn_add_folder) {
            EventLogger.logEvent("create_folders", "click", "history_operate_float_btn");
            // A shown badge means billing is not enabled, so the tap opens the billing dialog
            // instead of the new-folder dialog.
            if (btnAddFolder.getShowBadge()) {
                Context context = getContext();
                if (context != null) {
                    BillingHelper.showBillingDialog(context, "add_folder_by_history_operate_float_btn_premium",
                            false, null, false);
                }
            } else {
                Context context = getContext();
                if (context != null) {
                    FolderIndicator.Node curNode = folderIndicator.getCurNode();
                    // The new folder goes under the breadcrumb's current node; if there is no
                    // current node, no dialog opens.
                    if (curNode != null) {
                        AddFolderDialog addFolderDialog = new AddFolderDialog(context,
                                new AddFolderConfirmHandler(this,
                                        "create_success_by_history_operate_float_btn", curNode));
                        Dialog dialog = DialogHelper.INSTANCE.createInputDialog(context,
                                new AddFolderDialogLambda(addFolderDialog));
                        // createInputDialog can return null, and then nothing is shown.
                        if (dialog != null) {
                            dialog.show();
                        }
                    }
                }
            }
        }
    }

    /**
     * The copy or move for the chosen destination runs in handleOperateItems, and any failure goes
     * to HandleOperateErrorHandler.
     */
    private void handleOperate() {
        // The work runs in the fragment's lifecycleScope, so it is cancelled when the fragment is
        // destroyed.
        // On the main thread: the work shows and hides the screen's views; it reads the store on IO.
        Threads.ทฑ(LifecycleOwnerKt.getLifecycleScope(this), kotlinx.coroutines.Dispatchers.getMain(),
                new HandleOperateErrorHandler(this),
                (scope, continuation) -> HandleOperateItemsKt.handleOperateItems(this, continuation), 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onNoData() {
    }
}
