package com.rennevio.OpinionMatter.utility;

/**
 * Supplies the short label shown in a list's scroll bubble for a given position.
 */
public interface BubbleTextGetter {

    /**
     * @param position position in the list we need to get the according text.
     * @return the text to reflect the specific item in the list. The returned text should be short and extremely concise.
     */
    String getTextToShowInBubble(int position);

}
