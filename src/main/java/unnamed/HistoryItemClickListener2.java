/*
 * Handles taps on items in a history list fragment. In select mode a tap only brings the
 * select-all button into line with the adapter's all-selected state. Otherwise, taps within 500 ms
 * of the last handled one are dropped, and the action type string picks the result: reload the
 * current folder, delete, open a folder, rename, show a more menu, move, share, or by default open
 * the file in a detail or keyword-reading fragment. Fragment fields are read and written directly,
 * so its views and data model must be set before clicks arrive.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mopub.volley.toolbox.Threads;
import com.obmeren.pdf.function.history.HistoryAdapter;
import com.obmeren.pdf.function.history.HistoryDataModel;
import com.obmeren.pdf.function.history.item.HistoryItemFragment;
import com.obmeren.pdf.ui.HistoryFragment;
import com.obmeren.pdf.ui.MoreCopyAction;
import com.obmeren.pdf.ui.MoreMoveAction;
import com.obmeren.pdf.ui.MoreOpenAction;
import com.obmeren.pdf.ui.RenameConfirmAction;
import com.obmeren.pdf.utils.DialogHelper;
import com.obmeren.pdf.utils.RenameDialog;

import java.util.Objects;

import pdf.document.scanner.R;

public final class HistoryItemClickListener2 implements HistoryAdapter.OnItemActionListener {
    /**
     * Time in ms of the last tap that was acted on outside select mode. It is set only on the
     * close_entrance path or for a FileListItem, so dropped taps and non-file items do not move
     * the window.
     */
    public long lastClickTime;
    public final HistoryFragment fragment;

    public HistoryItemClickListener2(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemAction(int position, ListItem<?> data, String actionType) {
        // In select mode only the button state is synced, and lastClickTime is left unchanged.
        if (this.fragment.historyAdapter.isSelectMode()) {
            boolean isAllSelected = this.fragment.historyAdapter.isAllSelected();
            TextView btnSelectAll = this.fragment.btnSelectAll;
            // A null button is reported as an uninitialized property, and the method does not
            // continue past it.
            if (btnSelectAll == null) {
                RuntimeChecks.throwUninitializedProperty("btnSelectAll");
                throw null;
            }

            // Only a mismatch updates the button, for example adapter all-selected true while the
            // button is unselected. ignoreSelectAll is raised before the state change.
            if (isAllSelected != btnSelectAll.isSelected()) {
                this.fragment.ignoreSelectAll = true;
                this.fragment.setSelectAllState(isAllSelected);
            }

        } else {
            // With lastClickTime at 10,000, a tap at 10,400 is dropped (400 < 500) and one at
            // 10,500 passes. The initial value 0 lets the first tap through.
            long curClickTime = System.currentTimeMillis();
            // Ignore clicks that follow the previous one within 500 ms
            if (curClickTime - this.lastClickTime < (long)500) {
            } else if (RuntimeChecks.areEqual(actionType, "close_entrance")) {
                // close_entrance reloads the folder the data model currently shows and needs no
                // FileListItem.
                HistoryDataModel model = this.fragment.historyDataModel;
                if (model == null) {
                    RuntimeChecks.throwUninitializedProperty("historyDataModel");
                    throw null;
                } else {
                    String tag = HistoryDataModel.Companion.getTAG();
                    model.loadFolder(model.getCurFs());
                    this.lastClickTime = curClickTime;
                }
            } else {
                // Items that are not a FileListItem fall through with no action and do not update
                // lastClickTime.
                FileListItem d = (FileListItem)(data instanceof FileListItem ? data : null);
                if (d != null) {
                    // Handled actions break out of this block. Null or unmatched action types fall
                    // to the open-item code after the switch.
                    handled: {
                        // A switch on a null String throws, so a null action type skips the switch
                        // and opens the item.
                        if (actionType != null) {
                            switch (actionType) {
                                case "delete":
                                    this.fragment.showDeleteDialog(d);
                                    break handled;
                                case "folder": {
                                    HistoryFragment outerFragment = this.fragment;
                                    Objects.requireNonNull(outerFragment);
                                    FileItem folder = d.item;
                                    // The folder name is recorded in selectItemCount before the
                                    // folder is opened.
                                    outerFragment.getSelectItemCount().add(folder.name);
                                    // A missing data model is reported the same way as on the
                                    // close_entrance path.
                                    HistoryDataModel model = outerFragment.historyDataModel;
                                    if (model == null) {
                                        RuntimeChecks.throwUninitializedProperty("historyDataModel");
                                        throw null;
                                    }

                                    model.openFolder(folder);
                                    break handled;
                                }
                                case "rename": {
                                    Context context = this.fragment.getContext();
                                    // With no context, as when the fragment is not attached,
                                    // nothing is shown, yet the tap still counts toward the 500 ms
                                    // window.
                                    if (context != null) {
                                        // The current name is read once and passed to both the
                                        // dialog and its confirm action.
                                        String oldName = d.item.name;
                                        (new RenameDialog(context, oldName, new RenameConfirmAction(this.fragment, oldName, d))).show();
                                    }
                                    break handled;
                                }
                                case "more": {
                                    Context context = this.fragment.getContext();
                                    // The bottom dialog titled edit_more offers move, copy and
                                    // share, each bound to this fragment and item. The share entry
                                    // uses MoreOpenAction.
                                    if (context != null) {
                                        (new DialogHelper.MultiBtnBottomDialog<>(
                                                context,
                                                R.string.edit_more,
                                                new DialogHelper.MultiBtnItem<>(R.string.pdfs_move, R.drawable.icon_system_move_black, null, null, new MoreMoveAction(this.fragment, d)),
                                                new DialogHelper.MultiBtnItem<>(R.string.pdfs_copy, R.drawable.icon_system_copy_black, null, null, new MoreCopyAction(this.fragment, d)),
                                                new DialogHelper.MultiBtnItem<>(R.string.edit_share, R.drawable.icon_system_share_black, null, null, new MoreOpenAction(this.fragment, d))
                                        )).show();
                                    }
                                    break handled;
                                }
                                case "move":
                                    // The item passes through Threads.ดต before moveItems receives
                                    // it.
                                    this.fragment.moveItems(Threads.ดต(d));
                                    break handled;
                                case "share":
                                    // The "share" action is routed to shareItem.
                                    this.fragment.shareItem(d);
                                    break handled;
                                default:
                                    break;
                            }
                        }

                        // Any other action opens the item
                        PdfSession session = Threads.ยป(d);
                        Integer keyFileType;
                        if (session != null) {
                            keyFileType = session.keyFileType;
                        } else {
                            keyFileType = null;
                        }

                        // A missing key file type, or any value other than 1, opens a
                        // HistoryItemFragment. Type 1 opens the keyword-reading fragment instead.
                        if (keyFileType == null || keyFileType.intValue() != 1) {
                            PdfSession modifiedSession = Threads.ยป(d);
                            // Without a session the fragment gets lastModified -1 and an empty
                            // second name.
                            long lastModified = modifiedSession != null ? modifiedSession.lastModified : -1L;
                            PdfSession namedSession = Threads.ยป(d);
                            String secondName;
                            if (namedSession == null || (secondName = namedSession.secondName) == null) {
                                secondName = "";
                            }

                            Fragment itemFragment = HistoryItemFragment.newInstance(lastModified, secondName);
                            FragmentNavigator navigator = FragmentNavigator.INSTANCE;
                            // Navigation uses the host activity, and requireActivity throws if the
                            // fragment has none.
                            FragmentActivity activity = this.fragment.requireActivity();
                            FragmentNavigator.navigateToFragment$default(navigator, activity, itemFragment, null, null, false, null, false, 0, 126);
                        } else {
                            PdfSession keywordSession = Threads.ยป(d);
                            // A type-1 session that is not a KeywordPathConfig causes no
                            // navigation, though lastClickTime is still updated.
                            KeywordPathConfig keywordConfig = (KeywordPathConfig)(keywordSession instanceof KeywordPathConfig ? keywordSession : null);
                            if (keywordConfig != null) {
                                FragmentNavigator navigator = FragmentNavigator.INSTANCE;
                                FragmentActivity activity = this.fragment.requireActivity();
                                FragmentNavigator.navigateToFragment$default(navigator, activity, OcrWordReadFragment.newInstance(keywordConfig.keywordPath), null, null, false, null, false, 0, 126);
                            }
                        }
                    }

                    // Every handled action and the open path reach this line, so all of them
                    // restart the 500 ms window.
                    this.lastClickTime = curClickTime;
                }
            }
        }
    }

    @Override
    public boolean onItemLongClick(int position, ListItem<?> data) {
        return false;
    }
}
