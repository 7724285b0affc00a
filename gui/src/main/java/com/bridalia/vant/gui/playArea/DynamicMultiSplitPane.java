/*
 * A split pane whose layout model is one Split that starts with the leaves "left" and "right".
 * Each added component appends a divider and a leaf named by nameCounter. Every add or remove
 * rebuilds the model from modelChildren, gives all leaves equal weight and revalidates. Removal
 * always works from the end, so components leave in reverse order of adding.
 */
package com.bridalia.vant.gui.playArea;

import com.bridalia.vant.gui.IDisposable;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import org.jdesktop.swingx.MultiSplitLayout;
import org.jdesktop.swingx.JXMultiSplitPane;

public class DynamicMultiSplitPane extends JXMultiSplitPane
{
	private final List<MultiSplitLayout.Node> modelChildren = new ArrayList<>();
	private final MultiSplitLayout.Split model = new MultiSplitLayout.Split();
	private int nameCounter = 1;

	public DynamicMultiSplitPane()
	{
		modelChildren.add(new MultiSplitLayout.Leaf("left"));
		modelChildren.add(new MultiSplitLayout.Divider());
		modelChildren.add(new MultiSplitLayout.Leaf("right"));

		setChildrenAndModel();
	}

	private void setChildrenAndModel()
	{
		model.setChildren(modelChildren);
		getMultiSplitLayout().setModel(model);
		getMultiSplitLayout().setFloatingDividers(true);
	}

	/**
	 * Component names must match leaf names, because add(comp, name) places each component in the
	 * leaf with that name.
	 */
	public void addChildrenToModel(Component [] childs)
	{
		for (Component comp : childs)
		{
			String name = Integer.toString(nameCounter++);

			modelChildren.add(new MultiSplitLayout.Divider());
			modelChildren.add(new MultiSplitLayout.Leaf(name));

			add(comp, name);
		}

		setChildrenAndModel();
		sizeChildrenAppropriately();

		revalidate();
	}

	/**
	 * Each step drops the last leaf and the divider before it, removes the last component, and
	 * decrements nameCounter so the freed name is reused; after adding "1" and "2", removing one
	 * makes the next add use "2" again. The assert keeps the two initial components.
	 */
	public void removeChildFromModel(int childsCount)
	{
		assert getComponents().length - childsCount >= 2;

		for (int i = 0; i < childsCount; i++)
		{
			modelChildren.remove(modelChildren.size() - 1);
			modelChildren.remove(modelChildren.size() - 1);

			int indx = getComponents().length - 1;
			Component comp = getComponents()[indx];
			remove(indx);
			nameCounter--;

			if (comp instanceof IDisposable)
				((IDisposable) comp).dispose();
		}

		setChildrenAndModel();
		sizeChildrenAppropriately();

		revalidate();
	}

	/**
	 * Removes from the end until nextChilds components remain; 5 components with nextChilds 3
	 * removes 2.
	 */
	public void removeChildTill(int nextChilds)
	{
		int currentTotalChilds = getComponents().length;

		assert nextChilds < currentTotalChilds;

		int childsToRemove = currentTotalChilds - nextChilds;
		removeChildFromModel(childsToRemove);
	}

	public void removeExtraChildren()
	{
		int childsToRemove = getComponents().length - 2;

		if (childsToRemove > 0)
			removeChildFromModel(childsToRemove);
	}

	private int getLeafCount()
	{
		List modelChildrenLst = ((MultiSplitLayout.Split) getMultiSplitLayout().getModel()).getChildren();
		int i = 0;

		for (Object child : modelChildrenLst)
			if (child instanceof MultiSplitLayout.Leaf)
				i++;

		return i;
	}

	public void sizeChildrenAppropriately()
	{
		int leafCount = getLeafCount();

		if (leafCount > 0d)
		{
			// Weights add up to 1; with three leaves, each gets 1/3.
			double childWidth = 1d / leafCount;
			List modelChildrenLst = ((MultiSplitLayout.Split) getMultiSplitLayout().getModel()).getChildren();

			for (Object child : modelChildrenLst)
				if (child instanceof MultiSplitLayout.Leaf)
					((MultiSplitLayout.Leaf) child).setWeight(childWidth);
		}
	}
}
