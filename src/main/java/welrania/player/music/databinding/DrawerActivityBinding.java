/*
 * Declares what a drawer screen's binding exposes: a coordinator, a drawer, a content frame and a
 * navigation view, each assigned once by the constructor. It also holds a BaseActivityViewModel
 * slot that subclasses fill through setViewModel.
 */
package welrania.player.music.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;

import welrania.player.music.viewmodel.BaseActivityViewModel;

public abstract class DrawerActivityBinding extends ViewDataBinding {
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final NavigationView navigationView;

  /**
   * Stays null until setViewModel runs. The subclass's executeBindings reads it, and a null model
   * gives every view its default value.
   */
  protected BaseActivityViewModel viewModel;

  protected DrawerActivityBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      CoordinatorLayout coordinatorLayout, DrawerLayout drawerLayout, FrameLayout contentFrame,
      NavigationView navigationView) {
    super(bindingComponent, root, localFieldCount);
    this.coordinatorLayout = coordinatorLayout;
    this.drawerLayout = drawerLayout;
    this.contentFrame = contentFrame;
    this.navigationView = navigationView;
  }

  /**
   * Implementations watch the model as a local field, mark it dirty and schedule a rebind. A null
   * model is accepted.
   */
  public abstract void setViewModel(@Nullable BaseActivityViewModel viewModel);
}
