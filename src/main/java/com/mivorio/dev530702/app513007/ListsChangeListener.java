/*
 * Declares one callback that receives the list before and after a change, as raw Lists.
 */
package com.mivorio.dev530702.app513007;

import java.util.List;

public interface ListsChangeListener {
    public void onListsChanged(List oldList, List newList);
}
