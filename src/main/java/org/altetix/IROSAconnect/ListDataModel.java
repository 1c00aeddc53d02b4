/*
 * Adapts a List to a Swing list model. The list is kept by reference in a public field, so callers
 * change it directly and then call refresh to make views redraw.
 */
package org.altetix.IROSAconnect;

import java.util.List;

import javax.swing.AbstractListModel;

public final class ListDataModel extends AbstractListModel
{
    public List items;

    public ListDataModel(List items)
    {
        super();

        this.items = items;
    }

    @Override
    public int getSize()
    {
        return items.size();
    }

    @Override
    public Object getElementAt(int index)
    {
        return items.get(index);
    }

    public void refresh()
    {
        fireContentsChanged(this, 0, items.size());
    }
}
