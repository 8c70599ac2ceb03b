// Stand-in for the host platform's class: how a user interaction's inputs are presented.
package ch.dunes.model.presentation;

public class ParameterPresentation {
}
