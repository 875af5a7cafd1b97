/*
 * Every static, non-final field of gameParameters and EFBar is recorded before each test and
 * written back after it, so settings a test changes do not carry into the next one.
 */
package dorlebex;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;

/**
 * Saves the shared statics of gameParameters and EFBar before each test and puts them back after.
 */
public abstract class SharedSettingsTest {
    /**
     * Keyed by Field, so each field holds exactly one saved value.
     */
    private final Map<Field, Object> saved = new HashMap<>();

    @Before
    public void saveSettings() throws Exception {
        for (Class<?> c : new Class<?>[] {gameParameters.class, EFBar.class})
            for (Field f : c.getDeclaredFields())
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()))
                    saved.put(f, f.get(null));
    }

    @After
    public void restoreSettings() throws Exception {
        // JUnit 4 runs a subclass's @After methods before this one, so EFBarTest's windows are
        // closed before the statics are reset.
        for (Map.Entry<Field, Object> e : saved.entrySet())
            e.getKey().set(null, e.getValue());
    }
}
