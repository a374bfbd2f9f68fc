import com.solnotor.util.packing.ImpliedPackingList;
import com.solnotor.util.packing.PackingItem;

/**
 * Implies a packing list from a folder and prints its header and items.
 * Run from the project folder after the build:
 * java -cp 'target/classes:target/lib/*' examples/PackingListExample.java [folder]
 */
public class PackingListExample {

    public static void main(String[] args) throws Exception {
        ImpliedPackingList list = new ImpliedPackingList();
        list.setDirectory(args.length > 0 ? args[0] : "stubs/sample/templates");
        list.setExclusionFilter(".*\\.txt");
        System.out.println(list.getPackingItemsHeader().get("delivery"));
        for (PackingItem item : list.getPackingItems()) {
            System.out.println(item.getName() + (item.isIncremental() ? " (incremental)" : " (full)"));
        }
    }
}
