/*
 * Checks by reflection that every nested class of R holds only public static final int fields
 * whose values follow the packed id layout, recording each class's type byte in one shared map so
 * two classes cannot claim the same one.
 */
package com.cyvonix.oi.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Test;

public class RTest {

    /** Each id is 0x7f, a type byte shared by its whole class and by no other, then an entry from 0 to count less one. */
    @Test
    public void idsArePackedAsAaptPacksThem() throws IllegalAccessException {
        Class<?>[] types = R.class.getDeclaredClasses();
        assertTrue("R has no resource types", types.length > 0);
        Map<Integer, String> typeBytes = new HashMap<>();
        for (Class<?> type : types) {
            Integer typeByte = null;
            TreeSet<Integer> entries = new TreeSet<>();
            for (Field field : type.getDeclaredFields()) {
                String name = type.getSimpleName() + "." + field.getName();
                int modifiers = field.getModifiers();
                assertTrue(name + " is not public static final",
                        Modifier.isPublic(modifiers) && Modifier.isStatic(modifiers) && Modifier.isFinal(modifiers));
                assertEquals(name + " is not an int", int.class, field.getType());
                // Passing null works because the field is static, so no instance is read.
                int id = field.getInt(null);
                assertEquals(name + " has the wrong package byte", 0x7f, id >>> 24);
                // For 0x7f030005 the type byte is 0x03 and the entry is 0x0005.
                int idTypeByte = (id >> 16) & 0xff;
                // The first field of a class fixes its type byte, and only then is it checked
                // against other classes.
                if (typeByte == null) {
                    typeByte = idTypeByte;
                    String other = typeBytes.put(typeByte, type.getSimpleName());
                    assertNull(name + " shares its type byte with " + other, other);
                }
                assertEquals(name + " has another type byte than its class", (int) typeByte, idTypeByte);
                assertTrue(name + " repeats an entry", entries.add(id & 0xffff));
            }
            // A class with no fields is skipped, since first() throws on an empty set.
            if (!entries.isEmpty()) {
                assertEquals(type.getSimpleName() + " entries do not start at 0", 0, (int) entries.first());
                // Entries are distinct and start at 0, so a last entry of size minus one rules out
                // gaps: {0,1,3} has size 3 but last 3.
                assertEquals(type.getSimpleName() + " entries leave a gap", entries.size() - 1, (int) entries.last());
            }
        }
    }
}
