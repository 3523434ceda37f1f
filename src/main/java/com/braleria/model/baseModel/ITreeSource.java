package com.braleria.model.baseModel;

import java.util.Vector;

/**
 * The source of a tree that TreeDisplay and TreeEdit show: the root's user object and the
 * children of each user object.
 */
public interface ITreeSource {

	Object getRoot();

	Vector getChildren(Object parent);
}
