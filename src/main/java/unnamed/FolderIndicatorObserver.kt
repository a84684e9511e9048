/*
 * Rebuilds the indicator's nodes from each path list that is posted.
 */
package unnamed

import androidx.lifecycle.Observer
import com.obmeren.pdf.function.folder.FolderHolder
import com.obmeren.pdf.function.folder.FolderIndicator

/**
 * Keeps a folder indicator in line with the folder path the history model posts (root first, the
 * open folder last): the root node stays, every later node is rebuilt from the path.
 */
class FolderIndicatorObserver(private val indicator: FolderIndicator) : Observer<MutableList<FileItem>> {
    override fun onChanged(path: MutableList<FileItem>?) {
        // A null emission leaves the indicator unchanged.
        val folders = path ?: return
        // Dropping every node from index 1 on keeps only the root before the path is added again,
        // so repeated posts do not stack nodes.
        if (indicator.nodeCount > 1) {
            indicator.removeNodesFrom(1)
        }
        for (folder in folders) {
            // The root is the indicator's first node already.
            if (folder == FileItem.ROOT) continue
            indicator.addNode(FolderHolder.FsNode(folder.name, folder))
        }
    }
}
