/*
 * Checks that the compiled code's own resource id tables and the generated R ids agree with the
 * packaged resources. One test walks the classpath directory that holds the compiled classes and
 * selects table classes with isTable. It then asks Resources for the entry name of every int
 * constant in each table and compares that name with the field's name. The other test inflates the
 * main layout under the app theme, looks up views by ids from several tables, and resolves two
 * theme attributes.
 */
package app.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.evsanor.pressreader.android.R;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The resource package against the code: the id tables, the theme and the launcher's layout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceIdsTest {

    /**
     * Every id table of the compiled code (a class of static final ints that all lie in the app's
     * resource range) names, at each number, the resource of its field's name: so a table constant,
     * R.<type>.<name> and findViewById agree.
     */
    @Test
    public void everyTableConstantNamesItsResource() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // The class file sits in app/core, so three parent steps reach the classpath root: from
        // the file to core, then to app, then to the root.
        File root = new File(app.core.ResourceIds2.class.getResource("ResourceIds2.class").toURI())
                .getParentFile().getParentFile().getParentFile();
        List<String> wrong = new ArrayList<>();
        int tables = 0;
        for (Class<?> c : tableClasses(root, root)) {
            tables++;
            for (Field f : c.getDeclaredFields()) {
                // Tables may hold int[] fields; only the single ints are compared.
                if (f.getType() != int.class) continue;
                int id = f.getInt(null);
                String name;
                try {
                    // Entry names use dots where field names use underscores, so an entry named
                    // Theme.Pressreader.Light matches the field Theme_Pressreader_Light.
                    name = res.getResourceEntryName(id).replace('.', '_');
                } catch (Resources.NotFoundException e) {
                    // "(none)" can never be a Java field name, so an id with no resource is always
                    // reported.
                    name = "(none)";
                }
                if (!name.equals(f.getName())) {
                    wrong.add(c.getName() + "." + f.getName() + " = 0x" + Integer.toHexString(id) + " -> " + name);
                }
            }
        }
        // Guards against an empty scan: a wrong root would find no tables, and then the empty
        // mismatch list would pass by itself.
        assertTrue("found only " + tables + " tables", tables > 40);
        // Comparing against an empty list puts every mismatch into the failure message.
        assertEquals(new ArrayList<String>(), wrong);
    }

    @Test
    public void mainInflatesUnderTheAppTheme() {
        // The layout's theme attributes only resolve under a context that carries the app theme.
        ContextThemeWrapper themed = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                app.core.StyleRes.Theme_Pressreader_Light);
        View main = LayoutInflater.from(themed).inflate(R.layout.main, null);
        assertNotNull(main.findViewById(R.id.main_root_view));
        assertNotNull(main.findViewById(app.main.startup.ViewIds.navigation_bar));
        assertNotNull(main.findViewById(app.core.ResourceIds2.viewcontroller_container));
        assertNotNull(main.findViewById(R.id.dialog_viewcontroller_container));
        // the theme attributes that the code resolves at run time
        TypedValue value = new TypedValue();
        // With resolveRefs true, resolveAttribute returns true only if the theme supplies the
        // attribute.
        assertTrue(themed.getTheme().resolveAttribute(app.core.AttrRes.colorTintPrimary, value, true));
        assertTrue(themed.getTheme().resolveAttribute(app.core.AttrRes.secondaryWindowBackground, value, true));
    }

    private static List<Class<?>> tableClasses(File root, File dir) {
        List<Class<?>> out = new ArrayList<>();
        File[] files = dir.listFiles();
        // listFiles returns null for a path that cannot be listed, so such a directory adds
        // nothing.
        if (files == null) return out;
        for (File f : files) {
            if (f.isDirectory()) {
                out.addAll(tableClasses(root, f));
            } else if (f.getName().endsWith(".class") && !f.getName().contains("$")) {
                String path = root.toURI().relativize(f.toURI()).getPath();
                // Removing the six characters of ".class" and turning slashes into dots gives the
                // class name, for example app/core/ResourceIds2.class becomes
                // app.core.ResourceIds2.
                String name = path.substring(0, path.length() - 6).replace('/', '.');
                if (name.endsWith(".R") || name.contains(".R$")) continue;
                try {
                    // The class is loaded without initialization; isTable's getInt later triggers
                    // the static initializer when the class has one.
                    Class<?> c = Class.forName(name, false, ResourceIdsTest.class.getClassLoader());
                    if (isTable(c)) out.add(c);
                } catch (Throwable e) {
                    // a class that does not load here is no table
                }
            }
        }
        return out;
    }

    private static boolean isTable(Class<?> c) throws IllegalAccessException {
        // A class with any declared method is not treated as a table.
        if (c.getDeclaredMethods().length > 0) return false;
        boolean any = false;
        for (Field f : c.getDeclaredFields()) {
            int m = f.getModifiers();
            if (!Modifier.isStatic(m) || !Modifier.isFinal(m)) return false;
            if (f.getType() == int[].class) continue;
            if (f.getType() != int.class) return false;
            f.setAccessible(true);
            int v = f.getInt(null);
            // The top byte of an app resource id is 0x7f; for example 0x7f0a0012 >>> 24 is 0x7f.
            if ((v >>> 24) != 0x7f) return false;
            any = true;
        }
        // A class with no fields, or with only int[] fields, is not a table.
        return any;
    }
}
