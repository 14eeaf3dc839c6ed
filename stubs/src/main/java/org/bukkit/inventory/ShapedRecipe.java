/* Stand-in for the Bukkit 1.8.8 API and server, which no registry serves: only what MoreBows calls. */
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;

/** Keeps its own copy of the result; shape maps every character of the rows, blanks too, to null. */
public class ShapedRecipe implements Recipe {
    private final ItemStack result;
    private String[] rows;
    private HashMap<Character, ItemStack> ingredients = new HashMap<>();

    public ShapedRecipe(ItemStack result) { this.result = result.clone(); }

    public ShapedRecipe shape(String... shape) {
        rows = shape.clone();
        ingredients = new HashMap<>();
        for (String row : rows) {
            for (char key : row.toCharArray()) ingredients.put(key, null);
        }
        return this;
    }

    public ShapedRecipe setIngredient(char key, Material ingredient) {
        if (!ingredients.containsKey(key)) throw new IllegalArgumentException("Symbol " + key + " is not in the shape");
        ingredients.put(key, new ItemStack(ingredient));
        return this;
    }

    public String[] getShape() { return rows.clone(); }

    /** A copy filled key by key, so that it iterates in the order of a map of default capacity. */
    public Map<Character, ItemStack> getIngredientMap() {
        HashMap<Character, ItemStack> copy = new HashMap<>();
        ingredients.forEach(copy::put);
        return copy;
    }

    public ItemStack getResult() { return result.clone(); }
}
