// Replacement for the fast scroller library's SectionTitleProvider (not served): an adapter that
// names the section of a row, shown in the scroller's bubble.
package com.futuremind.recyclerviewfastscroll;

public interface SectionTitleProvider {

    String getSectionTitle(int position);
}
