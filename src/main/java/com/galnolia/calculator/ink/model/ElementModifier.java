package com.galnolia.calculator.ink.model;

import com.galnolia.HTREngine.utils.LogUtil;
import com.galnolia.calculator.ink.graphics.BoundBox;
import com.galnolia.calculator.ink.graphics.Graphic;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.function.Function;

/**
 * Переоснастка дерева {@link InkElement}. Возвращает дерево этих же узлов, где, возможно, заменены некоторые поддеревья.
 */
public class ElementModifier extends ElementVisitor {

    @Override
    public InkPage visitPage(InkPage page) {
        return modifyPage(page);
    }

    @Override
    public Object visitImage(ImageElement image) {
        return modifyImage(image);
    }

    @Override
    public InkElement visitMath(MathElement math) {
        // The rebuild is applied only when a child changed, and it may return null to drop the
        // formula.
        return mapChildren(math, new MathElementRebuildFunction(math, 0));
    }

    @Override
    public Object visitLine(LineElement line) {
        return modifyLine(line);
    }

    @Override
    public InkElement visitParagraph(ParagraphElement paragraph) {
        return mapChildren(paragraph, new androidx.appsearch.platformstorage.z(7));
    }

    @Override
    public Object visitTextLine(TextLineElement textLine) {
        return modifyTextLine(textLine);
    }

    @Override
    public Object visitShape(ShapeElement shape) {
        return modifyShape(shape);
    }

    @Override
    public Object visitListing(ListingElement listing) {
        return modifyListing(listing);
    }

    @Override
    public Object visitStructure(StructureElement structure) {
        return modifyStructure(structure);
    }

    @Override
    public InkElement visitSpace(SpaceElement space) {
        return mapChildren(space, new com.google.android.material.color.utilities.h(5));
    }

    /**
     * Создаёт копию элемента, в которой дочерние элементы заменены на результат {@link #visit(InkElement)}; дочерние элементы, для которых вернулся null, отбрасываются.
     * Если ничего не изменилось, возвращается исходный элемент; если все дочерние элементы удалены, возвращается null.
     */
    public final <T extends InkElement> T mapChildren(T elem, Function<List<InkElement>, T> constructor) {
        // Children are compared by identity (!=), so a visitor that wants to keep a child must
        // return the same instance.
        List<InkElement> es = elem.getChildren();
        List<InkElement> es2 = null;

        ListIterator<InkElement> lit = es.listIterator();
        while (lit.hasNext()) {
            final InkElement e = lit.next();
            final InkElement e2 = (InkElement) visit(e);
            if (e2 != e) {
                if (es2 == null) {
                    // The copy is made lazily at the first change, and the unchanged prefix before
                    // the current index is copied into it.
                    es2 = new ArrayList<>(es.size());
                    es2.addAll(es.subList(0, lit.previousIndex()));
                }
                // A null result drops the child here, unlike replaceChildren, which keeps the
                // null.
                if (e2 != null) {
                    es2.add(e2);
                }
            } else if (es2 != null) {
                es2.add(e);
            }
        }

        if (es2 == null) {
            return elem;
        } else if (es2.isEmpty()) {
            return null;
        } else {
            return constructor.apply(es2);
        }
    }

    /**
     * Переоснастка страницы, реализация по умолчанию - переоснастка всех элементов. Если удалены все элементы, возвращается {@link InkPage#EMPTY}.
     */
    public InkPage modifyPage(InkPage page) {
        final InkPage page2 = (InkPage) mapChildren(page, new com.google.android.material.color.utilities.s0(page, 1));
        // The page result is never null, so callers can always use it.
        return page2 == null ? InkPage.EMPTY : page2;
    }

    public InkElement modifyImage(ImageElement image) {
        return mapChildren(image, new com.google.android.material.color.utilities.x(6));
    }

    public InkElement modifyLine(LineElement line) {
        return mapChildren(line, new androidx.appsearch.platformstorage.x(7));
    }

    public InkElement modifyTextLine(TextLineElement textLine) {
        return mapChildren(textLine, new TextLineRebuildFunction(textLine, 0));
    }

    public InkElement modifyShape(ShapeElement shape) {
        return mapChildren(shape, new androidx.appsearch.platformstorage.i(10));
    }

    public InkElement modifyListing(ListingElement listing) {
        return mapChildren(listing, new com.google.android.material.color.utilities.p(5));
    }

    public InkElement modifyStructure(StructureElement structure) {
        return mapChildren(structure, new StructureRebuildFunction(structure, 0));
    }

    /**
     * Возвращает true, если элемент содержит лист, то есть хоть один элемент, не являющийся {@link ChainElement}.
     */
    public static boolean containsLeaf(InkElement<? extends InkElement> element) {
        // A chain with no children counts as having no leaf.
        if (element instanceof ChainElement) {
            for (var e : element.getChildren()) {
                if (containsLeaf(e)) {
                    return true;
                }
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Набивает список границами графики листовых {@link SymbolElement}. Возвращает false, если у какого-либо {@link SymbolElement} нет графики. В таком случае список может быть частичным.
     */
    public static boolean collectBoxes(InkElement e, ArrayList<BoundBox> boxes) {
        // Symbols are the leaves here; any other element is descended into, even one that has
        // graphics of its own.
        if (e instanceof SymbolElement) {
            final List<? extends Graphic> shapes = e.getGraphics();
            for (final Graphic shape : shapes) {
                boxes.add(shape.getBounds());
            }
            // A symbol without graphics fails the whole collection, and the loop above stops at
            // the first failure.
            return !shapes.isEmpty();
        }
        // An element with no children yields true and adds nothing.
        for (InkElement e2 : (List<InkElement>) e.getChildren()) {
            if (!collectBoxes(e2, boxes)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Заменяет дочерние элементы переданного элемента на элементы, полученные прогонкой через {@link #visit(InkElement)}; null остаётся в новом списке.
     * Если все дочерние элементы вернули null, элемент удаляется (возвращается null), иначе возвращается результат конструктора.
     */
    public final <T extends InkElement> T replaceChildren(T elem, Function<List<InkElement>, T> constructor) {
        List<InkElement> es = elem.getChildren();
        List<InkElement> es2 = null;
        // Stays true only while every visited child returned null, so an element with no children
        // that was never changed is returned unchanged.
        boolean hasNull = true;

        ListIterator<InkElement> lit = es.listIterator();
        while (lit.hasNext()) {
            InkElement e = lit.next();
            InkElement e2 = (InkElement) visit(e);
            if (e2 != e) {
                if (es2 == null) {
                    es2 = new ArrayList<>(es.size());
                    es2.addAll(es.subList(0, lit.previousIndex()));
                }
                // Nulls are kept in place, so the position of each remaining child is preserved.
                es2.add(e2);
            } else if (es2 != null) {
                es2.add(e);
            }
            if (e2 != null) {
                hasNull = false;
            }
        }

        if (es2 == null) {
            return elem;
        } else if (hasNull) {
            LogUtil.i("ElementModifier", "Deleted: " + elem);
            return null;
        } else {
            return constructor.apply(es2);
        }
    }
}
