// Stand-in for FML's IConfigSpec: a config layout that can fix a loaded file and then read from it.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;

public interface IConfigSpec<T extends IConfigSpec<T>> {
    // sets missing or invalid values (and comments) to the spec's; returns how many changed
    int correct(CommentedConfig config);

    void acceptConfig(CommentedConfig config);
}
