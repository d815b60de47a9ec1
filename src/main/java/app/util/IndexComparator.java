/*
 * Orders choice items by their extra text, with "@" before everything, "#" after everything and
 * the rest in String order, e.g. @, A, B, #.
 */
package app.util;

import app.dialog.ChoiceItem;

import java.util.Comparator;

public class IndexComparator implements Comparator<ChoiceItem> {

    @Override
    public int compare(ChoiceItem lhs, ChoiceItem rhs) {
        if(lhs.getExtra().equals(rhs.getExtra())){
            return 0;
        }
        if(lhs.getExtra().equals("@") || rhs.getExtra().equals("#")){
            return -1;
        }
        if(lhs.getExtra().equals("#") || rhs.getExtra().equals("@")){
            return 1;
        }
        return lhs.getExtra().compareTo(rhs.getExtra());
    }
}
