package unnamed;

import com.dramevel.chat.modle.EmojModle;

/**
 * Events of the emoji pager: pages built, group and page changes, emoji and delete key taps.
 */
public interface EmojGridListener {
    void onPagesCreated(int maxGroupPageCount, int firstGroupPageCount);

    void onGroupChanged(int positionGroup, int groupPageCount);

    void onDotSwapped(int formerPosition, int laterPosition);

    void onPageSelected(int pagePosition);

    void onMenuClick();

    void onEmojSelected(EmojModle emoji);
}
