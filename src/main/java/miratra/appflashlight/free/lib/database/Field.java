package miratra.appflashlight.free.lib.database;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * &lt;Field name="..." type="..."/&gt;: a column and its SQLite type.
 */
@Root(name = "Field")
public class Field {

    @Attribute
    private String name;

    @Attribute
    private String type;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
