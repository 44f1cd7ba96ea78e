package app.main.core.functions.tab;

import androidx.recyclerview.widget.GridLayoutManager;

import com.elderex.cleaner.fragment_functions.tab.Functions_type;

import app.main.core.functions.adapter.FunctionsGridAdapter;

/** Group headers (types 0 and 2) take a whole row of the "分类" grid, functions one cell. */
public class TypeSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public final FunctionsGridAdapter adapter;
    public final GridLayoutManager layoutManager;

    /**
     * The fragment is taken but not kept.
     */
    public TypeSpanSizeLookup(Functions_type fragment, FunctionsGridAdapter adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        // position indexes adapter.list, so that list must hold the items the grid shows.
        int type = adapter.list.get(position).type;
        // A full row is as many cells as the grid has spans.
        return type == 0 || type == 2 ? layoutManager.getSpanCount() : 1;
    }
}
