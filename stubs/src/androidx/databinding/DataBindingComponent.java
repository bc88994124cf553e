// Stand-in for Android data binding's DataBindingComponent (generated per app by the data-binding compiler, which no registry here serves).
package androidx.databinding;

public interface DataBindingComponent {
}
