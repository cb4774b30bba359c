/*
 * Bundles seven Functions behind a constructor selector, and selector 5 turns a list of row
 * elements into a MatrixElement. It walks each row's children once, puts a placeholder in place of
 * each null cell, and tracks for each column whether any cell has content. Only rows with content
 * are kept. It then deletes every column that stayed empty from each kept row, and returns null
 * when no row survived. The other selectors delegate to MaterialDynamicColors, protobuf text
 * formatting, List.stream and Long.valueOf.
 */
package com.google.android.material.color.utilities;

import com.google.protobuf.LegacyUnredactedTextFormat;
import com.galnolia.calculator.ink.model.ElementModifier;
import com.galnolia.calculator.ink.model.InkElement;
import com.galnolia.calculator.ink.model.MatrixElement;
import com.galnolia.calculator.ink.model.PlaceholderElement;
import com.galnolia.calculator.ink.model.RowElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

public final class c0 implements Function {
    public final int a;

    public c0(int selector) {
        this.a = selector;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        MatrixElement matrixElement;
        switch (this.a) {
            case 0:
                return MaterialDynamicColors.F((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.T((DynamicScheme) obj);
            case 2:
                return MaterialDynamicColors.q0((DynamicScheme) obj);
            case 3:
                return LegacyUnredactedTextFormat.legacyUnredactedStringValueOf(obj);
            case 4:
                return ((List) obj).stream();
            case 5:
                List list = (List) obj;
                // The list is presized to the input count because at most one row is kept per
                // input element.
                ArrayList rows = new ArrayList(list.size());
                // TRUE while no row has content in that column
                ArrayList emptyColumns = new ArrayList();
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    InkElement inkElement = (InkElement) it.next();
                    // A row's cells are kept in child order, so a cell's position in this list is
                    // its column index.
                    ArrayList rowCells = new ArrayList();
                    Iterator it2 = inkElement.getChildren().iterator();
                    boolean rowHasContent = false;
                    while (it2.hasNext()) {
                        InkElement inkElement2 = (InkElement) it2.next();
                        // size is the current child's column index, because every earlier child in
                        // this row appended exactly one cell.
                        int size = rowCells.size();
                        // Columns are created on demand, so a row longer than all earlier rows
                        // extends emptyColumns, and each new column starts as empty.
                        if (size >= emptyColumns.size()) {
                            emptyColumns.add(Boolean.TRUE);
                        }
                        // A null child still takes up its column as a placeholder but never marks
                        // that column as having content.
                        if (inkElement2 == null) {
                            rowCells.add(PlaceholderElement.create());
                            continue;
                        }
                        // A cell with content clears its column's empty flag for good and marks
                        // the row as worth keeping.
                        if (ElementModifier.hasContent(inkElement2)) {
                            emptyColumns.set(size, Boolean.FALSE);
                            rowHasContent = true;
                        }
                        rowCells.add(inkElement2);
                    }
                    // A row without any content, including one whose children are all null, is
                    // dropped; such a row cannot clear a column's empty flag.
                    if (rowHasContent) {
                        rows.add(new RowElement(rowCells));
                    }
                }
                // When no row has content the result is null, not an empty MatrixElement.
                if (rows.isEmpty()) {
                    matrixElement = null;
                } else {
                    // collected from the highest index down so removal keeps lower indices valid
                    ArrayList emptyColumnIndices = new ArrayList();
                    for (int index = emptyColumns.size() - 1; index >= 0; index--) {
                        if (((Boolean) emptyColumns.get(index)).booleanValue()) {
                            emptyColumnIndices.add(Integer.valueOf(index));
                        }
                    }
                    Iterator it3 = rows.iterator();
                    while (it3.hasNext()) {
                        RowElement rowElement = (RowElement) it3.next();
                        List<InkElement> cells = rowElement.cells;
                        Iterator it4 = emptyColumnIndices.iterator();
                        while (it4.hasNext()) {
                            Integer num = (Integer) it4.next();
                            // Rows too short for an index skip it. Example: emptyColumns [F, T, F,
                            // T] yields indices [3, 1]; a 4-cell row loses cell 3 and then cell 1,
                            // keeping cells 0 and 2, while a 2-cell row loses only cell 1.
                            if (num.intValue() < cells.size()) {
                                // intValue() makes this the remove(int) overload, which removes by
                                // position; passing the Integer itself would call remove(Object)
                                // instead.
                                cells.remove(num.intValue());
                            }
                        }
                    }
                    matrixElement = new MatrixElement(rows);
                }
                return matrixElement;
            default:
                // Throws NumberFormatException if the string is not a decimal long.
                return Long.valueOf((String) obj);
        }
    }
}
