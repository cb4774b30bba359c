/*
 * Declares the one dependency the app component hands out: the to-do repository.
 */
package com.nearme.note.injection;

import com.nearme.note.model.ToDoRepository;

public interface AppComponent {
    ToDoRepository toDoRepository();
}
