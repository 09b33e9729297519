/*
 * An empty FileProvider subclass that inherits all behaviour from FileProvider.
 */
package cn.finalteam.galleryfinal;

import android.support.v4.content.FileProvider;

public class CustomFileProvider extends FileProvider {
}
