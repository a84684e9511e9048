/*
 * Shows a folder path as a horizontal RecyclerView of nodes, keeping the path as an ordered list
 * owned by the adapter, where the last entry is the current folder. After inflation finds the list
 * view, setupAdapter must run before any node method, because each of them throws while the
 * adapter is unset. addNode and removeNodesFrom edit the list, call refresh to redraw it and
 * scroll to the end, then report the new current node and its index to the change listener. Item
 * views are built by reflection from a caller-supplied ViewHolder class and layout.
 */
package com.obmeren.pdf.function.folder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Keep;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import pdf.document.scanner.R;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtils;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ItemClickListener;
import kotlin.jvm.internal.TypeIntrinsics;
import kotlin.Unit;

public final class FolderIndicator extends ConstraintLayout {
    public RecyclerView recyclerView;
    public NodeAdapter adapter;
    /**
     * Called with the new last node and its index after addNode or removeNodesFrom; when null, no
     * callback is made.
     */
    public Function2<? super Node, ? super Integer, Unit> nodeChangedListener;
    /**
     * Set by either setOnNodeClickListener overload; a later call replaces the earlier one.
     */
    public Function2<? super Node, ? super Integer, Unit> nodeClickListener;

    /**
     * The current node is the last entry of the adapter's list.
     */
    public final Node getCurNode() {
        NodeAdapter nodeAdapter = this.adapter;
        if (nodeAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        return (Node) CollectionUtils.last((List<?>) nodeAdapter.nodes);
    }

    public final String getCurNodeCompletePath() {
        StringBuilder sb = new StringBuilder();
        NodeAdapter nodeAdapter = this.adapter;
        if (nodeAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        int i = 0;
        for (Node node : nodeAdapter.nodes) {
            int next = i + 1;
            // The counter only goes negative after int overflow, which is reported instead of
            // continuing with a wrong index.
            if (i < 0) {
                CollectionUtils.throwIndexOverflow();
                throw null;
            }
            // The slash goes between texts and never before the first: nodes "Docs" and "Work"
            // give "Docs/Work", and an empty list gives an empty string.
            if (i != 0) {
                sb.append("/");
            }
            sb.append(node.text);
            i = next;
        }
        String path = sb.toString();
        Intrinsics.checkNotNullExpressionValue(path, "sb.toString()");
        return path;
    }

    public final int getNodeCount() {
        NodeAdapter nodeAdapter = this.adapter;
        if (nodeAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        return nodeAdapter.nodes.size();
    }

    public FolderIndicator(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FolderIndicator(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain child views with ids icon and rv, and the checks throw
        // if either is missing. rv must be set here before setupAdapter is called.
        View iconView = findViewById(R.id.icon);
        Intrinsics.checkNotNullExpressionValue(iconView, "findViewById(R.id.icon)");
        ImageView imageView = (ImageView) iconView;
        View rvView = findViewById(pdf.document.scanner.R.id.rv);
        Intrinsics.checkNotNullExpressionValue(rvView, "findViewById(R.id.rv)");
        recyclerView = (RecyclerView) rvView;
    }

    public final void setOnNodeChangedListener(Function2<? super Node, ? super Integer, Unit> function2) {
        nodeChangedListener = function2;
    }

    public final void setOnNodeClickListener(Function2<? super Node, ? super Integer, Unit> function2) {
        nodeClickListener = function2;
    }

    /** A click on a node of the indicator, with the node's index. */
    public interface NodeClickListener {
        void onNodeClick(int index, Node node);
    }

    /** The listener form of setOnNodeClickListener. */
    public final void setOnNodeClickListener(final NodeClickListener listener) {
        setOnNodeClickListener(new Function2<Node, Integer, Unit>() {
            @Override
            public Unit invoke(Node node, Integer index) {
                // The argument order flips here: the Function2 receives (node, index) and the
                // interface takes (index, node), with the boxed index unboxed on the way.
                listener.onNodeClick(index, node);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Must be called after onFinishInflate has set recyclerView. Installs a horizontal
     * (orientation 0), non-reversed LinearLayoutManager and a fresh adapter, so calling it again
     * discards all current nodes. cls needs a public View constructor, and i is the layout
     * inflated for each item.
     */
    public final void setupAdapter(Class<? extends ViewHolder> cls, int i) {
        Intrinsics.checkNotNullParameter(cls, "clazz");
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rv");
            throw null;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), 0, false));
        NodeAdapter nodeAdapter = new NodeAdapter(cls, i);
        recyclerView.setAdapter(nodeAdapter);
        this.adapter = nodeAdapter;
    }

    public final Node getNodeAt(int i) {
        NodeAdapter nodeAdapter = this.adapter;
        if (nodeAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        return (Node) CollectionUtils.elementAt(nodeAdapter.nodes, i);
    }

    public final void refresh() {
        NodeAdapter nodeAdapter = this.adapter;
        if (nodeAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        // Rebinds every item rather than a single change, then scrolls so the last node, the
        // current folder, is visible; for example, with 5 nodes it scrolls to position 4.
        nodeAdapter.notifyDataSetChanged();
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rv");
            throw null;
        }
        NodeAdapter currentAdapter = this.adapter;
        if (currentAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        recyclerView.scrollToPosition(currentAdapter.nodes.size() - 1);
    }

    public final void addNode(Node bean) {
        Intrinsics.checkNotNullParameter(bean, "bean");
        NodeAdapter nodeAdapter = this.adapter;
        if (nodeAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        List<Node> nodes = nodeAdapter.nodes;
        nodes.add(bean);
        // refresh runs before the listener, so a listener that reads the indicator sees the
        // updated list. The reported index is the new last position: appending to 3 nodes reports
        // index 3.
        refresh();
        int size = nodes.size() - 1;
        Node node = (Node) CollectionUtils.elementAt((List<?>) nodes, size);
        Function2<? super Node, ? super Integer, Unit> function2 = nodeChangedListener;
        if (function2 != null) {
            Unit unit = (Unit) function2.invoke(node, Integer.valueOf(size));
        }
    }

    public final void removeNodesFrom(int i) {
        NodeAdapter nodeAdapter = this.adapter;
        if (nodeAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        List nodes = nodeAdapter.nodes;
        List removed = new ArrayList();
        int size = nodes.size();
        // Collects the nodes at positions i through the end; for 5 nodes and i=2 that is positions
        // 2, 3 and 4, which leaves 2 nodes.
        for (int index = i; index < size; index++) {
            removed.add(CollectionUtils.elementAt(nodes, index));
        }
        TypeIntrinsics.asMutableCollection(nodes).removeAll(removed);
        refresh();
        // The node just before the cut becomes current and is reported with its index, so i must
        // be at least 1 for such a node to exist. For example, removing from 2 reports node 1.
        int previous = i - 1;
        Node node = (Node) CollectionUtils.elementAt(nodes, previous);
        Function2<? super Node, ? super Integer, Unit> function2 = nodeChangedListener;
        if (function2 != null) {
            Unit unit = (Unit) function2.invoke(node, Integer.valueOf(previous));
        }
    }

    public static class Node {
        /**
         * Shown for the node and joined into the complete path; the constructor rejects null.
         */
        public final String text;

        public Node(String text) {
            Intrinsics.checkNotNullParameter(text, "text");
            this.text = text;
        }
    }

    public abstract static class ViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        /**
         * Subclasses must declare a public constructor that takes only a View, because NodeAdapter
         * creates them with getConstructor(View.class). bind receives the node together with its
         * position.
         */
        public abstract void bind(Node node2, int i);

        @Keep
        public ViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
        }
    }

    public final class NodeAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter {

        public final Class<? extends ViewHolder> holderClass;
        public final int layoutId;
        /**
         * The single path list that FolderIndicator's methods read and change; it starts empty and
         * belongs to this adapter instance.
         */
        public final List<Node> nodes;

        public NodeAdapter(Class<? extends ViewHolder> cls, int i) {
            Intrinsics.checkNotNullParameter(cls, "clazz");
            holderClass = cls;
            this.layoutId = i;
            nodes = new ArrayList();
        }

        @Override
        public int getItemCount() {
            return nodes.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            ViewHolder viewHolder = (ViewHolder) holder;
            Intrinsics.checkNotNullParameter(viewHolder, "holder");
            // Passes the position along with the node so holders can style the first segment
            // differently, as FolderHolder does.
            viewHolder.bind((Node) CollectionUtils.elementAt((List<? extends Node>) nodes, i), i);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
            try {
                Intrinsics.checkNotNullParameter(viewGroup, "parent");
                // Inflates layoutId without attaching it to the parent, because RecyclerView
                // attaches the item view itself.
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
                // getConstructor only finds public constructors, which is why holder constructors
                // are public and marked @Keep.
                Constructor<? extends ViewHolder> constructor = holderClass.getConstructor(View.class);
                Intrinsics.checkNotNullExpressionValue(constructor, "clazz.getConstructor(View::class.java)");
                final ViewHolder viewHolder = (ViewHolder) constructor.newInstance(view);
                // Each item view gets a click listener built from this holder and this adapter.
                viewHolder.itemView.setOnClickListener(new ItemClickListener(viewHolder, this));
                Intrinsics.checkNotNullExpressionValue(viewHolder, "constructor.newInstance(\u2026          }\n            }");
                return viewHolder;
            } catch (Throwable thrown) {
                // Any failure, including checked reflection exceptions such as
                // NoSuchMethodException or InvocationTargetException, propagates unwrapped.
                throw sneakyThrow(thrown);
            }
        }

        // Rethrows checked reflection exceptions without declaring them
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is erased, so the original throwable is thrown unchanged and this
            // method never returns. Its RuntimeException return type only lets callers write
            // throw.
            throw (T) thrown;
        }
    }
}
