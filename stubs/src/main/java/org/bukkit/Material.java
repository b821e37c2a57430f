// Stand-in for the Bukkit server API (no registry serves it): only what PowerControl calls.
package org.bukkit;

public enum Material {
    STONE(1), DIRT(3), BEDROCK(7), TNT(46), COMMAND_BLOCK(137), DIAMOND(264), WRITABLE_BOOK(386), ZOMBIE_SPAWN_EGG(-1);

    private final int id;

    Material(int id){
        this.id = id;
    }

    /** The exact name, or null when there is no such material. */
    public static Material getMaterial(String name){
        for(Material material : values()){
            if(material.name().equals(name)) return material;
        }
        return null;
    }

    public int getId(){
        if(id < 0) throw new IllegalArgumentException("Material " + this + " has no numeric id");
        return id;
    }
}
