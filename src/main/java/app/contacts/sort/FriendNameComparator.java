/*
 * Orders contacts by sort letter: "@" first, "#" last, other letters by string order, equal
 * letters as 0.
 */
package app.contacts.sort;

import com.lorrato.android.entity.ChatFriendObj;

import java.util.Comparator;

public class FriendNameComparator implements Comparator<ChatFriendObj> {

    @Override
    public int compare(ChatFriendObj a, ChatFriendObj b) {
        if (a.getSortLetters().equals(b.getSortLetters())){
            return 0;
        }
        // Checked before string order; "@" against "#" yields -1 from this branch.
        if (a.getSortLetters().equals("@") || b.getSortLetters().equals("#")){
            return -1;
        }else if (a.getSortLetters().equals("#") || b.getSortLetters().equals("@")){
            return 1;
        }
        return a.getSortLetters().compareTo(b.getSortLetters());
    }
}
