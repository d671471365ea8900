package miratra.appflashlight.free.lib.database;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * &lt;Table name="..."&gt; holding its &lt;Field&gt; elements, the first one creating the table.
 */
@Root(name = "Table")
public class Table {

    @Attribute
    private String name;

    @ElementList(entry = "Field", inline = true)
    private List<Field> fields;

    public String getName() {
        return name;
    }

    public List<Field> getFields() {
        return fields;
    }
}
